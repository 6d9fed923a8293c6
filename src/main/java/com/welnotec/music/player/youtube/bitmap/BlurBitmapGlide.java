package com.welnotec.music.player.youtube.bitmap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BlurBitmapGlide implements RequestListener<String, GlideDrawable> {
    public ImageView mIvThumb;
    public ImageView mIvBlur;
    public Context mContext;
    public String mUrl;
    public Handler mHandler;
    public Runnable mReloadRunnable;
    public AsyncTask mAsyncTask;
    public int mReloadTimes;
    public boolean mCancelled;

    public BlurBitmapGlide(Context context, String url, ImageView ivThumb, ImageView ivBlur) {
        mContext = context;
        mUrl = url;
        mIvThumb = ivThumb;
        mIvBlur = ivBlur;
        // Binds to the looper of the constructing thread, so construction has to happen on a
        // thread that has one.
        mHandler = new Handler();
        mReloadRunnable = new Runnable() {
            @Override
            public void run() {
                execute();
            }
        };

        // Gray fill is shown until the first blurred image arrives.
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#575757"));
        mIvBlur.setImageDrawable(drawable);
    }

    /**
     * Stops the blur and any pending or later reload; the Glide load itself keeps running.
     */
    public void cancelTask() {
        mCancelled = true;
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }
        mHandler.removeCallbacks(mReloadRunnable);
    }

    public void execute() {
        // On failure, onException posts this request again, up to three times
        Glide.with(mContext).load(mUrl).listener(this).into(mIvThumb);
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Up to three reloads, none after cancelTask. Returning false leaves Glide's own error
        // handling in place.
        if (!mCancelled && mReloadTimes++ < 3)
            mHandler.post(mReloadRunnable);
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        // Only the newest blur task is kept, so cancelTask() cannot stop earlier ones. The task
        // draws a copy sharing the bitmap, not the drawable shown. Returning false lets Glide
        // still show the thumbnail.
        mAsyncTask = new BlurBitmapAsyncTask(mContext, mIvBlur).execute(resource.getConstantState().newDrawable());
        return false;
    }
}
