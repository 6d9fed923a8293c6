/*
 * Under Robolectric, loads two interstitial configs that start at status -1 and checks that the
 * loads leave both at status 2. The builder's failure callback must fire exactly once. Showing the
 * unloaded enter ad must then report failure before moving on. The main looper is run task by task
 * so that queued load results arrive.
 */
package com.obdatra.app.lib.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obdatra.app.lib.listener.OnCPCallBack;
import com.welnotec.music.player.AdConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsPreLoaderTest {

    @Test
    public void unfilledInterstitialsEndInTheFailureCallbacks() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting -1 first ensures that status 2 below comes from these loads and not from earlier
        // state.
        AdConfig.MUSIC_INTERSTITIAL_APP.updateStatus(-1);
        AdConfig.MUSIC_INTERSTITIAL_ENTER.updateStatus(-1);
        // An array, so the anonymous callback can increment it.
        final int[] failed = {0};
        AdAdmobBuilder.createInterstitialAd(app, AdConfig.MUSIC_INTERSTITIAL_APP, true, new OnInterstitialAdCallBack() {
            @Override
            public void onAdFailedToLoad() {
                failed[0]++;
            }
        });
        AdsPreLoader.getInstance().loadAdIfNotLoaded(app, AdConfig.MUSIC_INTERSTITIAL_ENTER);
        runMainLooperTasks();

        assertEquals(1, failed[0]);
        assertEquals(2, AdConfig.MUSIC_INTERSTITIAL_APP.getStatus());
        assertEquals(2, AdConfig.MUSIC_INTERSTITIAL_ENTER.getStatus());

        final List<String> calls = new ArrayList<>();
        AdsPreLoader.getInstance().showInterAd(app, AdConfig.MUSIC_INTERSTITIAL_ENTER, new OnCPCallBack() {
            public void toNextAction() { calls.add("next"); }
            public void failToShowCP() { calls.add("fail"); }
            public void onAdLeftApplication() { }
            public void onAdClicked() { }
            public void onAdImpression() { }
        });
        // The order is asserted: the failure callback comes before toNextAction, and both run
        // inside showInterAd, since the looper has not run yet.
        assertEquals(Arrays.asList("fail", "next"), calls);
        // Running the looper again must leave the enter ad at status 2.
        runMainLooperTasks();
        assertEquals(2, AdConfig.MUSIC_INTERSTITIAL_ENTER.getStatus());
    }

    /** A bounded number of tasks, so a retry loop fails the test instead of hanging it. */
    private static void runMainLooperTasks() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20 && !looper.isIdle(); i++)
            looper.runOneTask();
    }
}
