/*
 * Checks that starting the test application sets the app context, the promote config and the
 * interstitial. Both startup interstitials must go from status 0 to 2 once the main looper runs.
 * showCPIfNecessary must then leave the click count and last show time at zero.
 */
package com.welnotec.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import promote.core.ConfigApplication;
import promote.core.PromoteCoreUtil;

@RunWith(RobolectricTestRunner.class)
public class AppAdsTest {

    @Test
    public void startupAdsEndUnfilledAndClicksShowNoAd() {
        assertNotNull(ConfigApplication.sAppContext);
        assertNotNull(PromoteCoreUtil.getConfig());
        assertNotNull(App.mAdInterstitialAD);
        assertEquals(0, AdConfig.MUSIC_INTERSTITIAL_ENTER.getStatus());
        assertEquals(0, AdConfig.MUSIC_INTERSTITIAL_APP.getStatus());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Bounded at 100 tasks, so a repeating task ends the loop instead of hanging the test.
        for (int i = 0; i < 100 && !looper.isIdle(); i++)
            looper.runOneTask();
        assertEquals(2, AdConfig.MUSIC_INTERSTITIAL_ENTER.getStatus());
        assertEquals(2, AdConfig.MUSIC_INTERSTITIAL_APP.getStatus());

        App.sClickCount = 0;
        App.sLastShowTime = 0;
        App.showCPIfNecessary();
        assertEquals(0, App.sClickCount);
        assertEquals(0, App.sLastShowTime);
    }
}
