/*
 * Glide calls transform with the loaded bitmap, which is shrunk by the sampling factor and then
 * blurred by BitmapUtils. The output keeps the reduced size instead of outWidth and outHeight.
 * Builder holds the application context and a sampling of 1 unless set.
 */
package com.welnotec.music.player.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.welnotec.music.player.youtube.util.BitmapUtils;

/**
 * Glide transformation that shrinks the image by the sampling factor and blurs it.
 */
public class BlurTransformation extends BitmapTransformation {

    private final Context mContext;
    private final int mSampling;

    private BlurTransformation(Builder builder) {
        super(builder.context);
        mContext = builder.context;
        mSampling = builder.sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1: a 400x300 image at sampling 4 becomes 100x75, and a
        // 3x3 image becomes 1x1.
        int width = Math.max(1, toTransform.getWidth() / mSampling);
        int height = Math.max(1, toTransform.getHeight() / mSampling);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        Bitmap blurred = BitmapUtils.blurBitmap(mContext, small);
        // createScaledBitmap may return the input itself when the size is unchanged, as with
        // sampling 1. The input must not be recycled here.
        if (small != toTransform) {
            small.recycle();
        }
        return blurred;
    }

    @Override
    public String getId() {
        // The id carries the sampling, so Glide caches the results of different samplings
        // separately.
        return "BlurTransformation(sampling=" + mSampling + ")";
    }

    public static class Builder {
        private final Context context;
        private int sampling = 1;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder sampling(int sampling) {
            this.sampling = sampling;
            return this;
        }

        public BlurTransformation build() {
            return new BlurTransformation(this);
        }
    }
}
