// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK): the size asked for a
// banner; no banner ever fills here, so the size is not kept.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
