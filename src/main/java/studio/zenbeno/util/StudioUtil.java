/*
 * Groups app-level actions: opening the store, share and email intents, showing bundled HTML
 * documents in a WebView dialog, and a first-run consent dialog. showPromptPolicyDialogIfNecessary
 * builds a message whose terms and policy phrases are links to openTerms and openPolicy, and both
 * of those go through openWebview. Two separate first-run flags exist: FIRST_TIME_OPEN goes
 * through PrefHelper, while the consent dialog keys on "first_open_app" in DontUse_PrefHelper, so
 * clearing one does not clear the other.
 */
package studio.zenbeno.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaychang.st.OnTextClickListener;
import com.jaychang.st.Range;
import com.jaychang.st.SimpleText;
import com.telrovex.OnTouchDrawableChangeListener;
import com.telrovex.PolicyWView;
import com.obdatra.app.lib.util.PrefHelper;

import promote.core.R;

public class StudioUtil {

    /**
     * Loaded from the app's assets folder by openWebview.
     */
    public static final String PRIVACY_URL = "file:///android_asset/policy_vava.html";
    public static final String TERMS_URL = "file:///android_asset/terms_of_use_vava.html";
    public static final String PUBLISH_ACCOUNT_NAME = "Example Studio";
    public static final String FIRST_TIME_OPEN = "FIRST_TIME_OPEN";
    public static final String FEEDBACK_EMAIL = "feedback@mail.example";

    public static void setFirstTimeOpen(Context context, boolean set){
        PrefHelper.setBoolean(context, FIRST_TIME_OPEN, set);
    }

    public static boolean isFirstTimeOpen(Context context){
        // Reports true until setFirstTimeOpen stores false, since the key is absent on a fresh
        // install.
        return PrefHelper.getBoolean(context, FIRST_TIME_OPEN, true);
    }


    public static void openGpPublishAccount(Context context) {
        try {
            // Uses the store's market scheme to search by publisher name. When no app can handle
            // it, startActivity throws ActivityNotFoundException and a toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "market://search?q=pub:" + PUBLISH_ACCOUNT_NAME));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.googleplay_not_installed), Toast.LENGTH_LONG).show();
        }
        catch (NullPointerException exception)  {

        }
    }

    public static void openWebview(Context context, String url){
        final PolicyWView wView = new PolicyWView(context);
        // The WebView settings and loadUrl are applied in the show listener, so nothing loads
        // until the dialog appears. The dismiss listener destroys the view, so it is never reused
        // after closing.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(wView, false)
                .positiveText(R.string.close)
                .showListener(dialogInterface ->{
                    WebSettings webSettings = wView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setSupportZoom(true);
                    // LOAD_NO_CACHE makes each opening read the page from the URL again rather
                    // than from the WebView cache.
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    wView.setWebViewClient(new WebViewClient());
                    wView.loadUrl(url);
                })
                .dismissListener(dialogInterface -> wView.destroy())
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build();
        dialog.getActionButton(DialogAction.POSITIVE).setTextColor(Color.BLACK);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // without an activity the dialog needs an overlay window type
        if (!(context instanceof Activity)) {
            // TYPE_APPLICATION_OVERLAY only exists from API 26, so older releases use
            // TYPE_SYSTEM_ALERT. Both need the draw-over-other-apps permission, and the type must
            // be set before show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        dialog.show();
    }

    public static void openPolicy(Context context){
        openWebview(context, PRIVACY_URL);
    }

    public static void openTerms(Context context){
        openWebview(context, TERMS_URL);
    }

    public static void share(Context context, String shareUrl){
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
            // For shareUrl "abc" the body is "\nabc\n\n" followed by the Play listing URL for this
            // app's package id. Any failure is swallowed, so nothing appears if no app can receive
            // the text.
            String header = "\n"+ shareUrl +"\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, header + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
            context.startActivity(Intent.createChooser(intent, "Share to"));
        }catch (Exception e){
        }
    }

    public static void sendFeedback(Context context, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto URI limits the choice to email apps. The subject gets a
        // "Feedback-" prefix, so "Settings" becomes "Feedback-Settings".
        intent.setData(Uri.parse("mailto:" + FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback-" + subject);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.email_no_installed), Toast.LENGTH_LONG).show();
        }
    }

    public static boolean showPromptPolicyDialogIfNecessary(Context context, @DrawableRes int logoDrawable, PolicyDialogListener listener){
        // Returns false without showing anything once the user has accepted. The flag is cleared
        // only by the start button, so the dialog appears again on each call until accepted.
        if(!DontUse_PrefHelper.getBoolean(context, "first_open_app", true))
            return false;
        View dialogView = View.inflate(context, R.layout.dialog_accept_policy, null);
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(dialogView, false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
        ImageView logoIv = dialogView.findViewById(R.id.iv_logo);
        logoIv.setImageResource(logoDrawable);
        TextView tvMsg = dialogView.findViewById(R.id.tv_msg);
        String terms = context.getString(R.string.terms);
        String policy = context.getString(R.string.policy);
        // policy_msg is formatted with the terms and policy strings, and first() styles and links
        // only the first occurrence of each inside the result.
        String msg = context.getString(R.string.policy_msg, terms, policy);
        SimpleText simpleText = SimpleText.from(msg);
        tvMsg.setText(simpleText.first(terms).textColor(R.color.underline_text_color).pressedTextColor(R.color.underline_text_color)
                .underline().onClick(tvMsg, new OnTextClickListener() {
            @Override
            public void onClicked(CharSequence text, Range range, Object data) {
                StudioUtil.openTerms(context);
            }
        }).first(policy).textColor(R.color.underline_text_color).pressedTextColor(R.color.underline_text_color)
                .underline().onClick(tvMsg, new OnTextClickListener() {
            @Override
            public void onClicked(CharSequence text, Range range, Object data) {
                StudioUtil.openPolicy(context);
            }
        }));
        TextView tvStart = dialogView.findViewById(R.id.tv_start);
        tvStart.setOnTouchListener(new OnTouchDrawableChangeListener());
        tvStart.setOnClickListener(view -> {
            dialog.dismiss();
            // The flag is stored after dismissing and before the listener runs, so the listener
            // already sees the accepted state.
            DontUse_PrefHelper.setBoolean(context, "first_open_app", false);
            if(listener != null)
                listener.onDismiss();
        });
        // Clears the window background so that the inflated layout supplies its own.
        dialog.getWindow().setBackgroundDrawable(null);
        // true means the dialog is shown and still waiting for the user, not that the policy was
        // accepted.
        return true;
    }

    /**
     * Callback run once the user taps start on the consent dialog.
     */
    public interface PolicyDialogListener{
        void onDismiss();
    }
}
