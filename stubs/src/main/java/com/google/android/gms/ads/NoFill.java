// Part of the Google Mobile Ads SDK stand-in: how every load ends. No ad ever fills; the failure
// reaches the listener on the main thread after the load call has returned, as a network answer
// would.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    /** The request ran but no ad was returned. */
    public static final int ERROR_NO_FILL = 3;

    private NoFill() {
    }

    public static void report(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }

    static void report(final AdListener listener) {
        if (listener != null)
            report(() -> listener.onAdFailedToLoad(ERROR_NO_FILL));
    }
}
