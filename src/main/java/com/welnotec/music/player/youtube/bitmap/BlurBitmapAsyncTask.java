/*
 * Makes a blurred, downscaled copy of a drawable off the main thread and shows it in an ImageView.
 * The background step draws the drawable into a bitmap, round-trips it through JPEG, copies it,
 * shrinks it by 1.5 and blurs it with BitmapUtils, recycling every intermediate bitmap.
 * onPostExecute encodes the blur as JPEG bytes for Glide, which loads them into the view with
 * memory and disk caching off, keeping the current image as placeholder.
 */
package com.welnotec.music.player.youtube.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnotec.music.player.youtube.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BlurBitmapAsyncTask extends AsyncTask<Drawable, Void, Bitmap> {

    public ImageView mImageView;
    public Context mContext;

    public BlurBitmapAsyncTask(final Context context, ImageView imageView) {
        mContext = context;
        mImageView = imageView;
    }

    /**
     * Re-encode as jpeg and decode again, recycling the source bitmap
     * @param bitmap source bitmap
     * @return decoded jpeg bitmap
     */
    private Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 0 asks the JPEG encoder for its smallest, lowest-quality output; the source is
        // recycled right after, so it must not be used again.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 0, bos);
        bitmap.recycle();
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // toByteArray still works after close, because closing a ByteArrayOutputStream has no
        // effect.
        return BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.size());
    }

    private Bitmap getBitmapFormDrawable(Drawable drawable) {
        // createBitmap throws for a width or height of 0 or less, so the drawable needs a positive
        // intrinsic size.
        int width = drawable.getIntrinsicWidth();   //获取图片宽度
        int height = drawable.getIntrinsicHeight(); //获取图片高度
        /* 创建新的图片 */
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        /* 创建画布 */
        Canvas canvas = new Canvas(bitmap); 
        drawable.setBounds(0, 0, width, height);
        /* 将drawable画到canvas上 */
        drawable.draw(canvas);  
        return compressImage(bitmap);
    }

    @Override
    public Bitmap doInBackground(Drawable... params) {
        Bitmap original = getBitmapFormDrawable(params[0]);
        Bitmap bitmap = original.copy(Bitmap.Config.ARGB_4444, true);
        // Each side is divided by 1.5 and truncated, so 480x360 becomes 320x240.
        Bitmap smallBitmap = Bitmap.createScaledBitmap(
                bitmap, (int) (bitmap.getWidth() / 1.5f), 
                (int) (bitmap.getHeight() / 1.5f), true); 
        Bitmap blurBitmap = BitmapUtils.blurBitmap(mContext, smallBitmap);
        // Intermediates are recycled only after the blur, leaving blurBitmap as the only bitmap
        // that survives.
        original.recycle();
        smallBitmap.recycle();
        bitmap.recycle();
        return blurBitmap;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        byte[] bytes = BitmapUtils.bitmapToBytes(result, Bitmap.CompressFormat.JPEG);
        Glide.with(mContext).load(bytes)
            .skipMemoryCache(true)
            .dontAnimate()
            .placeholder(mImageView.getDrawable())
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(mImageView);
        // The bitmap can be recycled at once because Glide was given the encoded bytes, not this
        // bitmap.
        result.recycle();
    }

}
