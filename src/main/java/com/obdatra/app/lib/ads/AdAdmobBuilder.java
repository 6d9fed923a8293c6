/*
 * Loads AdMob banner, interstitial, rewarded and native ads from an AdIds holder of three ad unit
 * ids ranked high, middle and low. Each entry point takes the first non-empty id from
 * getFirstNoNoneAdID and calls an inner overload that creates the ad, attaches a listener and
 * starts the load. On a load failure the listener asks getNextAdID for the next tier and calls
 * that same overload again, so the fallback runs through asynchronous callbacks rather than a
 * loop. Banners either fill a given container once loaded or hand the AdView to the caller;
 * adaptive sizes come from getAdWidth.
 */
package com.obdatra.app.lib.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * All members are static and no per-ad state is kept here; each load keeps its ids, context and
 * callback only in the listener objects it creates, and each retry captures them again.
 */
public class AdAdmobBuilder {
    public static final String TAG = AdAdmobBuilder.class.getSimpleName();
    public static final boolean DEBUG = false;
    /**
     * When true, container-less banner requests carry a "G" max content rating extra for the AdMob
     * adapter and are tagged for child-directed treatment; no other request built in this class
     * reads it. It is a mutable static, so it has to be set before the load starts.
     */
    public static boolean sForFamilyMixAudiences;
    /**
     * Sentinel for getAdWidth meaning "use the full display width" instead of a width in pixels.
     */
    public static final int ADAPTIVE_BANNER_FULL_WIDTH = -1;

    /**
     * Looks the container up by id in the activity's layout and sizes an anchored adaptive banner
     * to the full display width. If the id is not found, findViewById gives null and the inner
     * initBannerAd throws NullPointerException; a view that is not a ViewGroup fails the cast.
     */
    public static void initAdaptiveBannerFW(Activity context, @IdRes int adViewId, @NonNull AdIds adIds, OnBannerAdsCallBack onBannerAdsCallBack) {
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, getAdWidth(context, ADAPTIVE_BANNER_FULL_WIDTH));
        initBannerAd(context, (ViewGroup) context.findViewById(adViewId), adIds, adSize, onBannerAdsCallBack);
    }

    public static void initAdaptiveBannerFW(Activity context, @IdRes int adViewId, @NonNull AdIds adIds) {
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, getAdWidth(context, ADAPTIVE_BANNER_FULL_WIDTH));
        initBannerAd(context, (ViewGroup) context.findViewById(adViewId), adIds, adSize, null);
    }

    /**
     * width is in pixels and is turned into dp by getAdWidth; passing ADAPTIVE_BANNER_FULL_WIDTH
     * gives the same banner as the FW variants.
     */
    public static void initAdaptiveBanner(Activity context, @IdRes int adViewId, @NonNull AdIds adIds, int width) {
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, getAdWidth(context, width));
        initBannerAd(context, (ViewGroup) context.findViewById(adViewId), adIds, adSize, null);
    }

    public static void initAdaptiveBanner(Activity context, @IdRes int adViewId, @NonNull AdIds adIds, int width, OnBannerAdsCallBack onBannerAdsCallBack) {
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, getAdWidth(context, width));
        initBannerAd(context, (ViewGroup) context.findViewById(adViewId), adIds, adSize, onBannerAdsCallBack);
    }

    /**
     * Takes the container directly, so there is no lookup step; a null container still ends in
     * NullPointerException in the inner initBannerAd.
     */
    public static void initAdaptiveBannerFW(Activity context, @NonNull ViewGroup container, @NonNull AdIds adIds, OnBannerAdsCallBack onBannerAdsCallBack) {
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, getAdWidth(context, ADAPTIVE_BANNER_FULL_WIDTH));
        initBannerAd(context, container, adIds, adSize, onBannerAdsCallBack);
    }

    public static void initAdaptiveBannerFW(Activity context, @NonNull ViewGroup container, @NonNull AdIds adIds) {
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, getAdWidth(context, ADAPTIVE_BANNER_FULL_WIDTH));
        initBannerAd(context, container, adIds, adSize, null);
    }

    public static void initAdaptiveBanner(Activity context, @NonNull ViewGroup container, @NonNull AdIds adIds, int width) {
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, getAdWidth(context, width));
        initBannerAd(context, container, adIds, adSize, null);
    }

    public static void initAdaptiveBanner(Activity context, @NonNull ViewGroup container, @NonNull AdIds adIds, int width, OnBannerAdsCallBack onBannerAdsCallBack) {
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, getAdWidth(context, width));
        initBannerAd(context, container, adIds, adSize, onBannerAdsCallBack);
    }

    /**
     * No container here: the loaded AdView is passed to onAdLoaded(AdView) and the caller has to
     * attach it, so without a callback the loaded banner is never shown.
     */
    public static void initAdaptiveBanner(Activity context, @NonNull AdIds adIds, final OnBannerAdsCallBack onBannerAdsCallBack) {
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, getAdWidth(context, ADAPTIVE_BANNER_FULL_WIDTH));
        initBannerAd(context, adIds, adSize, onBannerAdsCallBack);
    }

    /**
     * Returns the width in dp that the adaptive AdSize methods expect, dividing pixels by the
     * display density and truncating. Example: full width on a 1080 px display with density 2.75
     * gives 1080 / 2.75 = 392.7, returned as 392; a width of 600 at density 2.0 gives 300.
     */
    public static int getAdWidth(Activity activity, int width) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels;
        if (ADAPTIVE_BANNER_FULL_WIDTH == width)
            widthPixels = outMetrics.widthPixels;
        else
            widthPixels = width;
        int adWidth = (int)(widthPixels / outMetrics.density);
        return adWidth;
    }

    /**
     * Starts from the highest non-empty tier and uses the application context for the ad and for
     * every retry. With isReload true, a fresh interstitial is loaded from the top tier each time
     * one is closed.
     */
    public static void createInterstitialAd(final Context context, final AdIds adIds, boolean isReload, final OnInterstitialAdCallBack onInterstitialAdCallBack) {
        final String hId = adIds.getHighAdID();
        final String mId = adIds.getMiddleAdID();
        final String lId = adIds.getLowAdID();
        final String nowId = getFirstNoNoneAdID(hId, mId, lId);
        createInterstitialAd(context.getApplicationContext(), adIds, nowId, hId, mId, lId, isReload, onInterstitialAdCallBack);
    }

    /**
     * Each call, including each fallback retry and reload, makes a new InterstitialAd and hands it
     * to createNewInterstitialAd before loading, so the callback has to keep the latest instance
     * to show it.
     */
    public static void createInterstitialAd(final Context context, final AdIds adIds, final String id, final String hId, final String mId, final String lId, final boolean isReload, final OnInterstitialAdCallBack onInterstitialAdCallBack) {
        // 0: loading, 1: loaded, 2: failed
        adIds.updateStatus(0);
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        if (onInterstitialAdCallBack != null)
            onInterstitialAdCallBack.createNewInterstitialAd(interstitialAd);
        interstitialAd.setAdUnitId(id);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adIds.updateStatus(1);
                if (onInterstitialAdCallBack != null)
                    onInterstitialAdCallBack.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int loadAdError) {
                // Example with tiers "a", "b", "": a failure on "a" retries with "b"; a failure on
                // "b" gives "" and the failure is reported once.
                String nextId = getNextAdID(id, hId, mId, lId);
                if (!nextId.isEmpty()) {
                    createInterstitialAd(context.getApplicationContext(), adIds, nextId, hId, mId, lId, isReload, onInterstitialAdCallBack);
                } else {
                    adIds.updateStatus(2);
                    if (onInterstitialAdCallBack != null)
                        onInterstitialAdCallBack.onAdFailedToLoad();
                }
            }

            @Override
            public void onAdOpened() {
                if (onInterstitialAdCallBack != null)
                    onInterstitialAdCallBack.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                if (onInterstitialAdCallBack != null)
                    onInterstitialAdCallBack.onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                if (onInterstitialAdCallBack != null)
                    onInterstitialAdCallBack.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                // The reload starts before onAdClosed is forwarded, so createNewInterstitialAd for
                // the next ad reaches the callback first and the status is back to loading by the
                // time onAdClosed arrives.
                if (isReload) {
                    String nowId = getFirstNoNoneAdID(hId, mId, lId);
                    createInterstitialAd(context.getApplicationContext(), adIds, nowId, hId, mId, lId, isReload, onInterstitialAdCallBack);
                }

                if (onInterstitialAdCallBack != null)
                    onInterstitialAdCallBack.onAdClosed();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Unlike interstitials, rewarded loads record no status in AdIds and are not reloaded after
     * use.
     */
    public static void createRewardedAd(final Context context, final AdIds adIds, final OnRewardedAdCallBack onRewardAdCallBack) {
        final String hId = adIds.getHighAdID();
        final String mId = adIds.getMiddleAdID();
        final String lId = adIds.getLowAdID();
        final String nowId = getFirstNoNoneAdID(hId, mId, lId);
        createRewardedAd(context.getApplicationContext(), nowId, hId, mId, lId, onRewardAdCallBack);
    }

    /**
     * A new RewardedAd is created per attempt and passed to createNewRewardedAd, so the caller
     * should show the most recent one it received.
     */
    public static void createRewardedAd(final Context context, final String id, final String hId, final String mId, final String lId, final OnRewardedAdCallBack onRewardAdCallBack) {
        final RewardedAd rewardedAd = new RewardedAd(context, id);
        if (onRewardAdCallBack != null)
            onRewardAdCallBack.createNewRewardedAd(rewardedAd);
        RewardedAdLoadCallback rewardAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                if (onRewardAdCallBack != null)
                    onRewardAdCallBack.onRewardedAdLoaded();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Only the error code of the last tier tried reaches the callback; failures of
                // earlier tiers are absorbed by the retry.
                String nextId = getNextAdID(id, hId, mId, lId);
                if (!nextId.isEmpty()) {
                    createRewardedAd(context.getApplicationContext(), nextId, hId, mId, lId, onRewardAdCallBack);
                } else {
                    if (onRewardAdCallBack != null)
                        onRewardAdCallBack.onRewardedAdFailedToLoad(errorCode);
                }
            }
        };

        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd(adRequest, rewardAdLoadCallback);
    }

    /**
     * Returns hId if non-empty, else mId, else lId, else the empty string. Example: ("", "m", "l")
     * gives "m", and ("h", "", "l") gives "h". The checks call isEmpty, so a null id that gets
     * checked throws NullPointerException.
     */
    public static String getFirstNoNoneAdID(String hId, String mId, String lId) {
        String nowId = hId;
        if (nowId.isEmpty()) {
            if (!mId.isEmpty())
                nowId = mId;
            else if (!lId.isEmpty())
                nowId = lId;
            else
                nowId = "";
        }

        return nowId;
    }

    // Returns the next lower-priority id after the given one, or "" when none is left. An id
    // repeated in several tiers counts as its lowest tier, so the retries always end.
    public static String getNextAdID(String id, String hId, String mId, String lId) {
        // Example with tiers "a", "b", "c": "a" gives getFirstNoNoneAdID("", "b", "c") = "b", "b"
        // gives "c", and "c" gives "" so the chain stops; with mId empty, "a" skips straight to
        // "c".
        String nextId = "";
        if (id.isEmpty())
            getFirstNoNoneAdID(hId, mId, lId);
        else if (!lId.isEmpty() && id.equals(lId)) {
            nextId = "";
        }
        else if (!mId.isEmpty() && id.equals(mId))
            nextId = getFirstNoNoneAdID("", "", lId);
        else if (!hId.isEmpty() && id.equals(hId))
            nextId = getFirstNoNoneAdID("", mId, lId);

        return nextId;
    }

    /**
     * Overloads without a callback pass null; every listener branch checks the callback before
     * using it.
     */
    public static void initBannerAd(final Activity context, @IdRes final int adViewId, @NonNull final AdIds adIds, @NonNull final AdSize adsize, OnBannerAdsCallBack onBannerAdsCallBack) {
        ViewGroup viewGroup = context.findViewById(adViewId);
        initBannerAd(context, viewGroup, adIds, adsize, onBannerAdsCallBack);
    }

    public static void initBannerAd(final Activity context, @IdRes final int adViewId, @NonNull final AdIds adIds, @NonNull final AdSize adsize) {
        initBannerAd(context, (ViewGroup) context.findViewById(adViewId), adIds, adsize, null);
    }

    public static void initBannerAd(final Activity context, @NonNull final ViewGroup adViewGroup, @NonNull final AdIds adIds, @NonNull final AdSize adsize) {
        initBannerAd(context, adViewGroup, adIds, adsize, null);
    }

    /**
     * Keeps the caller's context for the AdView, while the container-less path switches to the
     * application context.
     */
    public static void initBannerAd(final Context context, final ViewGroup adViewGroup, final AdIds adIds, @NonNull final AdSize adsize, OnBannerAdsCallBack onBannerAdsCallBack) {
        final String hId = adIds.getHighAdID();
        String mId = adIds.getMiddleAdID();
        String lId = adIds.getLowAdID();
        String nowId = getFirstNoNoneAdID(hId, mId, lId);
        initBannerAd(context, adViewGroup, nowId, hId, mId, lId, adsize, onBannerAdsCallBack);
    }

    /**
     * The container is required and is checked before any ad work, so a missing container fails at
     * the call rather than later inside a listener.
     */
    public static void initBannerAd(final Context context, final ViewGroup adViewGroup, final String id, final String hId, final String mId, final String lId, @NonNull final AdSize adsize, final OnBannerAdsCallBack onBannerAdsCallBack) {
        if (adViewGroup == null)
            throw new NullPointerException();

        // A fresh AdView is made per attempt; the container is left untouched until one of them
        // loads.
        final AdView adView = new AdView(context);
        adView.setAdSize(adsize);
        adView.setAdUnitId(id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (onBannerAdsCallBack != null)
                    onBannerAdsCallBack.onAdLoaded();

                if (adViewGroup != null) {
                    // Clearing first means a loaded banner replaces whatever the container held,
                    // and the container is made visible only once an ad is in it; while loading or
                    // after every tier fails, its visibility stays as the caller set it.
                    adViewGroup.removeAllViews();
                    adViewGroup.addView(adView);
                    adViewGroup.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int loadAdError) {
                // onAdFailedToLoad is forwarded for each failed tier, including tiers followed by
                // a retry, so a callback may see several failures before a later onAdLoaded.
                String nextId = getNextAdID(id, hId, mId, lId);
                if (!nextId.isEmpty()) {
                    initBannerAd(context, adViewGroup, nextId, hId, mId, lId, adsize, onBannerAdsCallBack);
                }

                if (onBannerAdsCallBack != null)
                    onBannerAdsCallBack.onAdFailedToLoad();
            }

            @Override
            public void onAdOpened() {
                if (onBannerAdsCallBack != null)
                    onBannerAdsCallBack.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                if (onBannerAdsCallBack != null)
                    onBannerAdsCallBack.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                if (onBannerAdsCallBack != null)
                    onBannerAdsCallBack.onAdClosed();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Loaded banners are not attached anywhere; the AdView reaches the caller only through
     * onAdLoaded(AdView).
     */
    public static void initBannerAd(final Context context, final AdIds adIds, @NonNull final AdSize adsize, OnBannerAdsCallBack onBannerAdsCallBack) {
        final String hId = adIds.getHighAdID();
        String mId = adIds.getMiddleAdID();
        final String lId = adIds.getLowAdID();
        final String nowId = getFirstNoNoneAdID(hId, mId, lId);
        initBannerAd(context.getApplicationContext(), nowId, hId, mId, lId, adsize, onBannerAdsCallBack);
    }

    public static void initBannerAd(final Context context, final String id, final String hId, final String mId, final String lId, @NonNull final AdSize adsize, final OnBannerAdsCallBack onBannerAdsCallBack) {
        final AdView adView = new AdView(context);
        adView.setAdSize(adsize);
        adView.setAdUnitId(id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (onBannerAdsCallBack != null)
                    onBannerAdsCallBack.onAdLoaded(adView);
            }

            @Override
            public void onAdFailedToLoad(int loadAdError) {
                // As in the container variant, each failed tier is reported to the callback
                // whether or not a retry follows.
                String nextId = getNextAdID(id, hId, mId, lId);
                if (!nextId.isEmpty()) {
                    initBannerAd(context, nextId, hId, mId, lId, adsize, onBannerAdsCallBack);
                }

                if (onBannerAdsCallBack != null)
                    onBannerAdsCallBack.onAdFailedToLoad();
            }

            @Override
            public void onAdOpened() {
                if (onBannerAdsCallBack != null)
                    onBannerAdsCallBack.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                if (onBannerAdsCallBack != null)
                    onBannerAdsCallBack.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                if (onBannerAdsCallBack != null)
                    onBannerAdsCallBack.onAdClosed();
            }
        });

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The extras and the child-directed tag are set on this builder, so the request built
        // after the if carries them.
        if (sForFamilyMixAudiences) {
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", "G");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .tagForChildDirectedTreatment(true)
                    .build();
        }
        AdRequest adRequest = adRequestBuilder.build();
        adView.loadAd(adRequest);
    }

    /**
     * adNum is how many native ads loadAds asks for; each loaded ad arrives separately through
     * onUnifiedNativeAdLoaded, and the same count is asked for again on every fallback tier.
     */
    public static void initNativeAd(final Context context, final AdIds adIds, final NativeAdOptions options, final int adNum, OnNativeAdCallBack onNativeAdCallBack) {
        final String hId = adIds.getHighAdID();
        final String mId = adIds.getMiddleAdID();
        final String lId = adIds.getLowAdID();
        final String nowId = getFirstNoNoneAdID(hId, mId, lId);
        initNativeAd(context, nowId, hId, mId, lId, options, adNum, onNativeAdCallBack);
    }

    public static void initNativeAd(final Context context, final String id, final String hId, final String mId, final String lId, final NativeAdOptions options, final int adNum, final OnNativeAdCallBack onNativeAdCallBack) {
        // The loader is bound to one ad unit id, so a fallback needs a new AdLoader, built by the
        // recursive call.
        AdLoader.Builder builder = new AdLoader.Builder(context, id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            // OnUnifiedNativeAdLoadedListener implementation.
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                if (onNativeAdCallBack != null)
                    onNativeAdCallBack.onUnifiedNativeAdLoaded(ad);
            }
        });
        AdLoader adLoader = builder.withNativeAdOptions(options)
            .withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    if (onNativeAdCallBack != null)
                        onNativeAdCallBack.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    if (onNativeAdCallBack != null)
                        onNativeAdCallBack.onAdClosed();
                }

                // Load failure arrives through the AdListener rather than the native-ad listener;
                // it drives the tier fallback and reports failure once, after the last tier.
                @Override
                public void onAdFailedToLoad(int loadAdError) {
                    String nextId = getNextAdID(id, hId, mId, lId);
                    if (!nextId.isEmpty()) {
                        initNativeAd(context, nextId, hId, mId, lId, options, adNum, onNativeAdCallBack);
                    } else {
                        if (onNativeAdCallBack != null)
                            onNativeAdCallBack.onAdFailedToLoad();
                    }
                }

                @Override
                public void onAdImpression() {
                    if (onNativeAdCallBack != null)
                        onNativeAdCallBack.onAdImpression();
                }

                @Override
                public void onAdLeftApplication() {
                    if (onNativeAdCallBack != null)
                        onNativeAdCallBack.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    if (onNativeAdCallBack != null)
                        onNativeAdCallBack.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    if (onNativeAdCallBack != null)
                        onNativeAdCallBack.onAdLoaded();
                }
            }).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAds(adRequest, adNum);
    }

    /**
     * Returns the lowercase hex of the MD5 digest of the string's bytes in the platform default
     * charset: 32 characters for the 16-byte hash, or "" if MD5 is unavailable. A null string
     * throws NullPointerException.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            // Each byte is masked to 0..255 so that negative bytes do not print as sign-extended
            // ints, and padded to two digits.
            hex.append(String.format("%02x", 0xFF & hash[i]));
        }
        return hex.toString();
    }
}
