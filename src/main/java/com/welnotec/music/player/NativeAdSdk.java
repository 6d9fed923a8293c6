/*
 * Requests nativeAdCount native ads for the given AdIds set through AdAdmobBuilder, with video ads
 * starting muted and the AdChoices icon in the bottom-right corner. Results reach the caller
 * through callback.
 */
package com.welnotec.music.player;

import android.content.Context;

import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.obdatra.app.lib.ads.AdAdmobBuilder;
import com.obdatra.app.lib.ads.AdIds;
import com.obdatra.app.lib.ads.OnNativeAdCallBack;

public class NativeAdSdk {
    public static void loadNativeAd(Context context, final AdIds adIds, int nativeAdCount, final OnNativeAdCallBack callback){
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT)
                .build();
        // The builder gets the application context, never the context passed in.
        AdAdmobBuilder.initNativeAd(context.getApplicationContext(), adIds, adOptions, nativeAdCount, callback);
    }
}
