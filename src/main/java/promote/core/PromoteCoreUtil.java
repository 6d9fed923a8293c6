package promote.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Holds the promote config and picks the app to promote for a promote type.
 */
public class PromoteCoreUtil {
    private static final String PREF_NAME = "_promote_pref";

    /** Shows an ad in place of the promotion; true when one was shown. */
    public interface AdShower {
        boolean showAd();
    }

    private static ConfigBean sConfig;

    /** Reads the config from the asset name + ".json"; keeps the old one if that fails. */
    public static void loadLocalConfig(Context context, String name) {
        try (InputStream in = context.getAssets().open(name + ".json")) {
            setConfig(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setConfig(String json) throws JSONException {
        sConfig = ConfigBean.parse(json);
    }

    public static ConfigBean getConfig() {
        return sConfig;
    }

    public static int getConfigDataVersion(Context context) {
        return sConfig == null ? 0 : sConfig.getDataVersion();
    }

    /** Fetches the images of the config's apps into the promote folder, on its own thread. */
    public static Thread loadPromotePics(Context context) {
        final Context app = context.getApplicationContext();
        final ConfigBean config = sConfig;
        Thread thread = new Thread(() -> {
            PromoteLoader.handleQuickPromotePics(app, config);
            PromoteLoader.handlePromotePics(app, config);
        });
        thread.start();
        return thread;
    }

    /** Opens the Play page of pkg; anything appended to pkg (a referrer) is kept as it is. */
    public static void linkToGp(Context context, String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.googleplay_not_installed, Toast.LENGTH_LONG).show();
        }
    }

    public static ProBean getProBeanAndFlagShowedNoAd(Activity aty, int type) {
        return pickAndFlagShowed(aty, type, null);
    }

    /**
     * The ad goes first: when adShower shows one, nothing is promoted. Otherwise the app to
     * promote, shown with the drawable defaultRes when its own image is missing.
     */
    public static ProBean getProBeanAndFlagShowedWithAd(Activity aty, int type, AdShower adShower, String defaultRes) {
        if (adShower != null && adShower.showAd())
            return null;
        return pickAndFlagShowed(aty, type, defaultRes);
    }

    /**
     * Of the type's apps that are not installed and have an image, the one after the app shown
     * last time, so the apps take turns.
     */
    private static ProBean pickAndFlagShowed(Context context, int type, String defaultRes) {
        ConfigBean config = sConfig;
        if (config == null || config.getPromote(type) == null)
            return null;
        List<ConfigBean.PromoteBean> candidates = new ArrayList<>();
        for (String ind : config.getPromote(type).getPromoteInd().split(",")) {
            for (ConfigBean.PromoteBean promote : config.getPromoteList()) {
                if (String.valueOf(promote.getIndex()).equals(ind.trim())
                        && !AppInstallUtil.isInstalled(context, promote.getPkg()))
                    candidates.add(promote);
            }
        }
        AppInstallUtil.refresh();
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String key = "showed_" + type;
        int start = 0;
        for (int i = 0; i < candidates.size(); i++) {
            if (candidates.get(i).getPkg().equals(pref.getString(key, "")))
                start = i + 1;
        }
        for (int i = 0; i < candidates.size(); i++) {
            ConfigBean.PromoteBean promote = candidates.get((start + i) % candidates.size());
            Bitmap bmp = loadBitmap(context, promote.getFileName());
            if (bmp == null && defaultRes != null)
                bmp = loadBitmap(context, defaultRes);
            if (bmp != null) {
                pref.edit().putString(key, promote.getPkg()).apply();
                return new ProBean(promote, bmp);
            }
        }
        return null;
    }

    /** A drawable of the app named fileName without extension, else the file in the promote folder. */
    private static Bitmap loadBitmap(Context context, String fileName) {
        if (PromoteFileUtil.hasDrawableResource(context, fileName)) {
            int id = context.getResources().getIdentifier(fileName.split("\\.")[0], "drawable", context.getPackageName());
            return BitmapFactory.decodeResource(context.getResources(), id);
        }
        String dir = PromoteFileUtil.getPromoteDir(context);
        if (fileName == null || fileName.isEmpty() || !PromoteFileUtil.fileExists(dir, fileName))
            return null;
        return BitmapFactory.decodeFile(dir + fileName);
    }
}
