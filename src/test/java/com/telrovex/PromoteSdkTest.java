/*
 * Sets a one-app promote config and shows the enter promotion, then checks the dialog's title,
 * description and icon. It then checks that the install button closes the dialog and opens the
 * Play page. Finally it loads the bundled local config and checks that no dialog appears.
 */
package com.telrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.obdatra.app.lib.ads.AdIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import promote.core.PromoteCoreUtil;

@RunWith(RobolectricTestRunner.class)
public class PromoteSdkTest {

    @Test
    public void enterPromotionShowsAConfiguredAppThatIsNotInstalled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromoteSdk.sEnterAdIds = new AdIds().setHigAdID("enter");
        // setConfig replaces the static config that every later caller in this process reads.
        PromoteCoreUtil.setConfig("{\"promoteList\":[{\"index\":1,\"pkg\":\"com.example.promoted\","
                + "\"title\":\"Promoted\",\"description\":\"A promoted app\",\"fileName\":\"promoted.png\"}],"
                + "\"promoteEnter\":{\"promoteInd\":\"1\"}}");

        PromoteSdk.showEnterAd(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PromoteEnterDialog);
        PromoteEnterDialog enter = (PromoteEnterDialog) dialog;
        assertTrue(enter.isShowing());
        assertEquals("Promoted", enter.mTvTitle.getText().toString());
        assertEquals("A promoted app", enter.mTvDesc.getText().toString());
        assertNotNull(enter.mIvIcon.getDrawable());

        enter.mTvInstall.performClick();
        assertFalse(enter.isShowing());
        // linkToGp builds the market URI from the package, with nothing appended here.
        assertEquals("market://details?id=com.example.promoted",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Reset, so getLatestDialog below sees only dialogs shown after this point.
        ShadowDialog.reset();
        PromoteCoreUtil.loadLocalConfig(activity, PromoteSdk.FIREBASE_LOCAL_JSON_CONFIG_NAME);
        PromoteSdk.showEnterAd(activity);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
