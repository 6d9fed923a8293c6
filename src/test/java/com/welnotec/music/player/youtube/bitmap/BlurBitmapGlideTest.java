/*
 * Checks how BlurBitmapGlide answers load failures: the first failures queue a reload on its
 * handler, later ones do not, and none is queued once the task is cancelled. The test reaches the
 * handler and the reload runnable through the mHandler and mReloadRunnable fields, and runs queued
 * work by idling the main looper.
 */
package com.welnotec.music.player.youtube.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlurBitmapGlideTest {

    /** A thumbnail that fails to load, as Glide reports it, is loaded again a few times, and not after a cancel. */
    @Test
    public void aFailingThumbnailIsReloadedAFewTimesAndNotAfterACancel() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:1/thumb/gone.png";
        BlurBitmapGlide blur = new BlurBitmapGlide(app, url, new ImageView(app), new ImageView(app));
        int reloads = 0;
        // Ten failures in a row; a queued reload is counted, then run by idling the looper before
        // the next failure.
        for (int i = 0; i < 10; i++) {
            blur.onException(new IOException("refused"), url, null, true);
            if (blur.mHandler.hasCallbacks(blur.mReloadRunnable)) reloads++;
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the first three of the ten failures queue a reload.
        assertEquals(3, reloads);

        blur = new BlurBitmapGlide(app, url, new ImageView(app), new ImageView(app));
        // execute then cancelTask, so the failure below arrives after a cancel.
        blur.execute();
        blur.cancelTask();
        blur.onException(new IOException("refused"), url, null, true);
        assertFalse(blur.mHandler.hasCallbacks(blur.mReloadRunnable));
    }
}
