/*
 * Keeps a registry that maps each activity class to its interstitial ad id entries and to the
 * activity classes it may open next, and uses it to preload Google interstitial ads for the
 * current screen and its likely successors. loadCurNextInterAd and loadAllInters gather the AdIds
 * entries and call updateStatus(-1) on those that report needToLoadAd(). They then start
 * sTaskNumToLoadAd load chains over the same list. Each chain loads the first entry that reports
 * needInit(), and when that load succeeds or fails it searches the list again. Created ads live in
 * sAdMap, keyed by AdIds, and showInterAd shows them from there. While an ad is on screen, its
 * display events and its close go to the OnCPCallBack stored in sOnCPCallBack.
 */
package com.obdatra.app.lib.ads;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;
import com.obdatra.app.lib.listener.OnCPCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * pre load admob/google ad
 * developer need to
 * 1. declare the activity
 * 2. the admob ids on the activity
 * 3. the next activities it may open
 * then
 * the pre load Manager know which ad to load (with no duplicate work)
 */


public class AdsPreLoader {
    public static final String TAG = AdsPreLoader.class.getSimpleName();
    public static final boolean DEBUG = false;

    /**
     * Created lazily by getInstance; every caller shares the maps and the callback below through
     * this one object.
     */
    public static AdsPreLoader instance;
    /**
     * Keyed by activity class; LinkedHashMap keeps registration order, so getAllIntersAds returns
     * entries in the order activities were added.
     */
    public LinkedHashMap<Class, List<AdIds>> sAtyMapAdIdsList = new LinkedHashMap<>();
    /**
     * addPreLoadInterAd always writes this map and sAtyMapAdIdsList together, so both have the
     * same keys.
     */
    public LinkedHashMap<Class, List<Class>> sAtyMapNextAtyList = new LinkedHashMap<>();
    /**
     * Set by showInterAd just before an ad is shown and cleared in onAdClosed.
     */
    public OnCPCallBack sOnCPCallBack;
    /**
     * loadUnInitAds calls loadNextAd this many times on the same list, each call starting its own
     * chain.
     */
    public int sTaskNumToLoadAd = 3;//number of load chains running at the same time

    /**
     * A null value means no ad exists for the entry, or the entry is being reloaded, because
     * forceToLoadAd puts null first.
     */
    public ArrayMap<AdIds, InterstitialAd> sAdMap = new ArrayMap<>();//sAdMap.put(A1, ad) then sAdMap.get(A1) return ad

    /**
     * Double-checked locking, so only the first caller to find instance null under the lock
     * creates it.
     */
    public static AdsPreLoader getInstance() {
        if (instance == null) {
            synchronized (AdsPreLoader.class) {
                if (instance == null) {
                    instance = new AdsPreLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Registering an activity twice is allowed only when the same list objects are passed again;
     * == compares references, so a new list with equal contents throws IllegalArgumentException.
     * Returns this so calls can be chained.
     */
    public AdsPreLoader addPreLoadInterAd(Class atyName, List<Class> nextAtyList, List<AdIds> adIdsList) {
        if (DEBUG) Log.d(TAG, "addPreLoadInterAd:" + atyName.getName());
        if (sAtyMapNextAtyList.containsKey(atyName)) {
            if (sAtyMapNextAtyList.get(atyName) == nextAtyList && sAtyMapAdIdsList.get(atyName) == adIdsList) {
                if (DEBUG) Log.d(TAG, "addPreLoadInterAd warning??: " + atyName.getSimpleName());
            } else {
                throw new IllegalArgumentException(atyName.getSimpleName());
            }
        } else {
            sAtyMapNextAtyList.put(atyName, nextAtyList);
            sAtyMapAdIdsList.put(atyName, adIdsList);
        }
        return this;
    }

    public void loadCurNextInterAd(Activity activeActivity) {
        // An unregistered activity yields an empty list, so nothing is marked and the load chains
        // find no work.
        ArrayList<AdIds> adIdsAtyList = getCurAndNextAtyAdIdsList(activeActivity);
        if (DEBUG)
            Log.d(TAG, "loadCurNextInterAd: ");
        // Only entries that report needToLoadAd() are reset, so ads that are already usable are
        // not fetched again.
        for (AdIds adId : adIdsAtyList) {
            if (adId.needToLoadAd()) {
                adId.updateStatus(-1);
            }
        }
        loadUnInitAds(activeActivity, adIdsAtyList);
    }

    /**
     * get the ad ids of the current activity and of the activities it may open next
     */
    private ArrayList<AdIds> getCurAndNextAtyAdIdsList(Activity activeActivity) {
        Class curAtyName = activeActivity.getClass();
        ArrayList<AdIds> adIdsAtyList = new ArrayList<>();
        if (sAtyMapAdIdsList.containsKey(curAtyName)) {
            adIdsAtyList.addAll(sAtyMapAdIdsList.get(curAtyName));
            List<Class> nextAtyNameList = sAtyMapNextAtyList.get(curAtyName);
            // Next activities that were never registered themselves are skipped; an AdIds entry
            // shared by two activities appears in the list twice.
            for (Class nextAty : nextAtyNameList) {
                if (sAtyMapAdIdsList.containsKey(nextAty)) {
                    adIdsAtyList.addAll(sAtyMapAdIdsList.get(nextAty));//all the next activities need to load
                }
            }
        } else {
            if (DEBUG)
                Log.d(TAG, "acty haven't set to preload list" + curAtyName);
        }
        return adIdsAtyList;
    }

    /**
     * @param highPriorityAds the ads to load
     */
    private void loadUnInitAds(Context context, ArrayList<AdIds> highPriorityAds) {
        // The chains receive the application context, so the pending callbacks hold that rather
        // than the activity.
        for (int i = 0; i < sTaskNumToLoadAd; i++) {
            //start a load chain
            loadNextAd(context.getApplicationContext(), highPriorityAds);
        }
    }

    private void printAdStatus(ArrayList<AdIds> highPriorityAds) {
        // Counts entries that still report needToLoadAd() and logs the count only when DEBUG is
        // on.
        int count = 0;
        for (AdIds ad : highPriorityAds) {
            if (ad.needToLoadAd()) {
                count++;
            }
        }
        if (DEBUG) Log.d(TAG, "AtyAdsStatus :" + (count > 0 ? ("need to load ad size = " + count) : "all loaded"));
    }

    private void loadNextAd(Context context, ArrayList<AdIds> highPriorityAds) {
        // Scans from the start on every call, so earlier entries in the list load first;
        // onAdLoaded and onAdFailedToLoad both call back in here, so one failed ad does not stop
        // the chain.
        for (AdIds adIds : highPriorityAds) {
            if (adIds.needInit()) {
                if (DEBUG) Log.d(TAG, "load InterstitialAd:   " + adIds.toString());
                forceToLoadAd(context, adIds, new OnInterstitialAdCallBack() {
                    @Override
                    public void createNewInterstitialAd(InterstitialAd interstitialAd) {
                        if (DEBUG) Log.d(TAG, "createNewInterstitialAd:   " + adIds.toString());
                    }

                    @Override
                    public void onAdLoaded() {
                        if (DEBUG)
                            Log.d(TAG, "onAdLoaded:   " + adIds.toString());
                        loadNextAd(context, highPriorityAds);
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        if (DEBUG)
                            Log.d(TAG, "onAdFailedToLoad:   " + adIds.toString());
                        loadNextAd(context, highPriorityAds);
                    }
                });
                // Stops after starting one load, so each chain has at most one load of its own in
                // flight.
                break;
            }
        }
    }

    /**
     * Synchronized because load callbacks and callers of showInterAd can both write the map.
     */
    public synchronized void setAd(AdIds adIds, InterstitialAd interstitialAd) {
        if (sAdMap != null)
            sAdMap.put(adIds, interstitialAd);
    }

    /**
     * Load results go to the given callback, which may be null. Display events go to
     * sOnCPCallBack, which showInterAd sets when an ad is shown. Those events therefore reach
     * whoever showed the ad, until it closes.
     */
    private void forceToLoadAd(Context context, AdIds adIds, OnInterstitialAdCallBack onInterstitialAdCallBack) {
        if (DEBUG) Log.d(TAG, "init ad :" + adIds.toString());
        setAd(adIds, null);//drop the old ad while the new one is loading
        AdAdmobBuilder.createInterstitialAd(context.getApplicationContext(), adIds, true, new OnInterstitialAdCallBack() {
            @Override
            public void createNewInterstitialAd(InterstitialAd interstitialAd) {
                // The ad is stored as soon as it is created, before it finishes loading; isLoaded
                // therefore also checks the ad's own isLoaded().
                setAd(adIds, interstitialAd);
                if (onInterstitialAdCallBack != null)
                    onInterstitialAdCallBack.createNewInterstitialAd(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad() {
                if (onInterstitialAdCallBack != null)
                    onInterstitialAdCallBack.onAdFailedToLoad();
            }

            @Override
            public void onAdClosed() {
                // Closing the ad is what lets the shower continue to its next step; the shower is
                // then let go.
                OnCPCallBack onCPCallBack = sOnCPCallBack;
                sOnCPCallBack = null;
                if (onCPCallBack != null) onCPCallBack.toNextAction();
            }

            @Override
            public void onAdLoaded() {
                if (onInterstitialAdCallBack != null) onInterstitialAdCallBack.onAdLoaded();
            }

            @Override
            public void onAdLeftApplication() {
                // These display events are forwarded without clearing sOnCPCallBack; only
                // onAdClosed releases it.
                if (sOnCPCallBack != null) sOnCPCallBack.onAdLeftApplication();
            }

            @Override
            public void onAdClicked() {
                if (sOnCPCallBack != null) sOnCPCallBack.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                if (sOnCPCallBack != null) sOnCPCallBack.onAdImpression();
            }
        });
    }

    private ArrayList<AdIds> getAllIntersAds() {
        // Collects the entries of every registered activity, keeping duplicates, in registration
        // order.
        ArrayList<AdIds> adIdsAtyList = new ArrayList<>();
        for (Class curAtyName : sAtyMapAdIdsList.keySet()) {
            adIdsAtyList.addAll(sAtyMapAdIdsList.get(curAtyName));
        }
        return adIdsAtyList;
    }


    public void loadAllInters(Context context) {
        if (DEBUG) Log.d(TAG, "loadAllInters: ");
        ArrayList<AdIds> adIdsAtyList = getAllIntersAds();
        // Throws IllegalStateException when nothing has been registered, so addPreLoadInterAd must
        // be called before loadAllInters.
        if (adIdsAtyList.size() == 0) {
            throw new IllegalStateException();
        }

        for (AdIds adId : adIdsAtyList) {
            if (adId.needToLoadAd()) {
                adId.updateStatus(-1);
            }
        }

        loadUnInitAds(context, adIdsAtyList);
    }

    /**
     * All or nothing: returns true only when every entry for this activity and its next activities
     * has a loaded ad, and false for an activity with no entries.
     */
    public boolean isCurAndNextInterAdLoaded(Activity activity) {
        ArrayList<AdIds> adIdsList = getCurAndNextAtyAdIdsList(activity);
        if (adIdsList.size() == 0) {
            return false;
        } else {
            for (AdIds adIds : adIdsList) {
                if (!isLoaded(adIds)) {
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * check if ad is loaded
     */
    public boolean isLoaded(AdIds adIds) {
        // True only when an ad object exists for the key and the ad reports itself loaded.
        return sAdMap.get(adIds) != null && sAdMap.get(adIds).isLoaded();
    }

    /**
     * load ad if needed
     */
    public void loadAdIfNotLoaded(Context context, AdIds adIds) {
        // A null id is ignored; otherwise one standalone load starts with no callback and no
        // chain.
        if (adIds != null) {
            if (adIds.needToLoadAd()) {
                forceToLoadAd(context, adIds, null);
            }
        }
    }

    /**
     * show CP ad
     */
    public void showInterAd(Context context, AdIds adIds, OnCPCallBack onCPCallBack) {
        // These status checks only log; what happens next depends only on the ad found in sAdMap.
        if (adIds.needInit()) {
            if (DEBUG) Log.d(TAG, "!!need to load ad first: " + adIds.getName());
        } else {
            if (adIds.getStatus() == 2) {
                if (DEBUG) Log.d(TAG, "!!ad loaded fail: " + adIds.getName());
            } else if (adIds.getStatus() == 0) {//ad is loading
                if (DEBUG) Log.d(TAG, "!!ad is loading: " + adIds.getName());
            }
        }

        InterstitialAd interstitialAd = sAdMap.get(adIds);
        // When no ad is ready, a reload starts and the caller immediately gets failToShowCP then
        // toNextAction, so its flow never waits for an ad.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            this.loadAdIfNotLoaded(context.getApplicationContext(), adIds);
            if (onCPCallBack != null) {
                onCPCallBack.failToShowCP();
                onCPCallBack.toNextAction();
            }
        } else {
            if (DEBUG) Log.d(TAG, "ad showing: start activity");
            // Stored before show() so the close and click events reach this caller; a second show
            // before close replaces the first caller.
            this.sOnCPCallBack = onCPCallBack;
            interstitialAd.show();
        }
    }

}
