/*
 * Pairs a region code with its PlaylistBean and parcels both, so the pair can be passed between
 * components.
 */
package com.welnotec.music.player.youtube.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TopTracksBean implements Parcelable {

    public String regionCode;
    public PlaylistBean playlistBean;

    public TopTracksBean(String regionCode, PlaylistBean playlistBean) {
        this.regionCode = regionCode;
        this.playlistBean = playlistBean;
    }

    public TopTracksBean(Parcel in) {
        regionCode = in.readString();
        // Uses PlaylistBean's class loader so the nested parcelable can be recreated; the read
        // order matches writeToParcel.
        playlistBean = in.readParcelable(PlaylistBean.class.getClassLoader());
    }

    public static final Creator<TopTracksBean> CREATOR = new Creator<TopTracksBean>() {
        @Override
        public TopTracksBean createFromParcel(Parcel in) {
            return new TopTracksBean(in);
        }

        @Override
        public TopTracksBean[] newArray(int size) {
            return new TopTracksBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionCode);
        // The nested bean is written by its own writeToParcel, with the same flags passed on.
        dest.writeParcelable(playlistBean, flags);
    }
}
