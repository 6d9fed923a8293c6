package com.obdatra.app.lib.ads;

/**
 * Three AdMob unit ids (high, middle, low) tried in that order, and the load status of the ad.
 * Status: -1 needs loading, 0 loading, 1 loaded, 2 every tier failed.
 */
public class AdIds {
    private String mHighAdID = "";
    private String mMiddleAdID = "";
    private String mLowAdID = "";
    private int mStatus = -1;

    public AdIds setHigAdID(String id) {
        mHighAdID = id;
        return this;
    }

    public AdIds setMidAdID(String id) {
        mMiddleAdID = id;
        return this;
    }

    public AdIds setLowAdID(String id) {
        mLowAdID = id;
        return this;
    }

    public String getHighAdID() {
        return mHighAdID;
    }

    public String getMiddleAdID() {
        return mMiddleAdID;
    }

    public String getLowAdID() {
        return mLowAdID;
    }

    public synchronized void updateStatus(int status) {
        mStatus = status;
    }

    public synchronized int getStatus() {
        return mStatus;
    }

    public synchronized boolean needInit() {
        return mStatus == -1;
    }

    public synchronized boolean needToLoadAd() {
        return mStatus == -1 || mStatus == 2;
    }

    public String getName() {
        return mHighAdID;
    }

    @Override
    public String toString() {
        return "AdIds{" + mHighAdID + ", " + mMiddleAdID + ", " + mLowAdID + ", status=" + getStatus() + "}";
    }
}
