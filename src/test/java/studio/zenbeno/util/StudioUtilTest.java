/*
 * Checks two groups of StudioUtil helpers under Robolectric. The policy test shows the first-run
 * prompt and finds the two clickable links in its message. It clicks each link and checks that the
 * page dialog it opens loads the terms or privacy URL in a WebView. It then taps start and expects
 * the callback to run, the prompt to close, and a second call to show nothing. The share and
 * feedback test reads back the intents the activity started: a chooser wrapping an ACTION_SEND
 * with the text and the store link, and an ACTION_SENDTO mail with a versioned subject.
 */
package studio.zenbeno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import promote.core.R;

@RunWith(RobolectricTestRunner.class)
public class StudioUtilTest {

    @Test
    public void policyPromptShowsBothLinksOnceUntilStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] started = {false};
        // true means the prompt was shown. The callback flips a one-element array because a lambda
        // can only capture effectively final locals.
        assertTrue(StudioUtil.showPromptPolicyDialogIfNecessary(activity, R.drawable.vava_default, () -> started[0] = true));
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView msg = prompt.findViewById(R.id.tv_msg);
        Spanned text = (Spanned) msg.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        for (ClickableSpan link : links) {
            link.onClick(msg);
            // The click may post work to the main looper, so the looper is drained before the
            // newest dialog is fetched.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog page = ShadowDialog.getLatestDialog();
            // findWebView searches the page dialog's view tree. Robolectric's WebView shadow
            // records the last URL passed to loadUrl.
            String url = shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl();
            String word = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            // The link's own text decides which URL is expected: the terms string maps to
            // TERMS_URL, and the other link maps to PRIVACY_URL.
            assertEquals(word.equals(activity.getString(R.string.terms)) ? StudioUtil.TERMS_URL : StudioUtil.PRIVACY_URL, url);
            page.dismiss();
        }

        prompt.findViewById(R.id.tv_start).performClick();
        assertTrue(started[0]);
        assertFalse(prompt.isShowing());
        // Once start has been tapped, a second call is expected to return false without showing a
        // prompt.
        assertFalse(StudioUtil.showPromptPolicyDialogIfNecessary(activity, R.drawable.vava_default, null));
    }

    @Test
    public void shareAndFeedbackStartTheirIntents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StudioUtil.share(activity, "Listen with me");
        // getNextStartedActivity hands back started intents in order and removes each one. The
        // chooser therefore comes first here and the mail intent comes next.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("Listen with me"));
        // The shared text must contain both the caller's message and a Play Store link built from
        // this app's package name.
        assertTrue(shared.contains("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));

        StudioUtil.sendFeedback(activity, "1.0");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + StudioUtil.FEEDBACK_EMAIL, mail.getDataString());
        assertEquals("Feedback-1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Searches the view tree depth-first and returns the first WebView found, or null when the
     * tree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView)
            return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
