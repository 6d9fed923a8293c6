/*
 * Shows the rate dialog twice. Tapping yes closes it and opens a RateStarDialog; tapping cancel
 * closes it and calls the decline listener exactly once.
 */
package com.telrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import promote.core.R;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    @Test
    public void yesOpensTheStarsAndCancelReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A counter held in an array so the lambdas can change it; only the cancel click should
        // raise it.
        final int[] declined = {0};
        RateDialog rate = new RateDialog(activity, R.drawable.vava_default, "#FF5722", () -> declined[0]++);
        rate.show();
        rate.findViewById(R.id.rate_yes_tv).performClick();
        assertFalse(rate.isShowing());
        Dialog stars = ShadowDialog.getLatestDialog();
        assertTrue(stars instanceof RateStarDialog && stars.isShowing());

        // A new dialog, since the first one has already been dismissed.
        rate = new RateDialog(activity, R.drawable.vava_default, "#FF5722", () -> declined[0]++);
        rate.show();
        rate.findViewById(R.id.rate_cancel_tv).performClick();
        assertFalse(rate.isShowing());
        assertEquals(1, declined[0]);
    }
}
