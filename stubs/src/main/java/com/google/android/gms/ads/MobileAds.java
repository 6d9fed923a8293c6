// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK): the ad service is not
// contacted; initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    /** Nothing to start: no ad is ever requested from a server. */
    public static void initialize(Context context, String applicationCode, Object settings) {
    }
}
