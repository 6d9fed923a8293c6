/*
 * A media store playlist as a plain value holding its id, name and added time, which can travel in
 * a Parcel. Equality and hashing use id and name only, so two playlists that differ just in
 * addedMillis are equal.
 */
package com.welnotec.music.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Playlist implements Parcelable {

    public int id;
    public String name;
    public long addedMillis;

    public Playlist() {
    }

    public Playlist(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads in the order writeToParcel writes (int, string, long); changing one side alone shifts
     * every later field.
     */
    protected Playlist(Parcel in) {
        id = in.readInt();
        name = in.readString();
        addedMillis = in.readLong();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass instead of instanceof means a LastAddedPlaylist never equals a plain Playlist
        // with the same id and name.
        if (o == null || getClass() != o.getClass()) return false;
        Playlist playlist = (Playlist) o;
        return id == playlist.id && (name != null ? name.equals(playlist.name) : playlist.name == null);
    }

    @Override
    public int hashCode() {
        return 31 * id + (name != null ? name.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeLong(addedMillis);
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
}
