/*
 * A song row as an immutable value that can pass through Parcels. Its identity is the media store
 * id alone, so two Song objects with the same id but different titles or paths are equal and hash
 * alike.
 */
package com.welnotec.music.player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song of the device's media store. Parcelable, so the dialogs can keep it in their arguments.
 */
public class Song implements Parcelable {

    public final int id;
    public final String title;
    public final long duration;
    public final String data;
    public final int albumId;
    public final String albumName;
    public final int artistId;
    public final String artistName;

    public Song(int id, String title, long duration, String data, int albumId, String albumName, int artistId, String artistName) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.data = data;
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.artistName = artistName;
    }

    protected Song(Parcel in) {
        // Reads the eight fields in exactly the order writeToParcel writes them, and the
        // constructor arguments follow that order too, so a reordering must touch all three
        // places.
        this(in.readInt(), in.readString(), in.readLong(), in.readString(), in.readInt(), in.readString(), in.readInt(), in.readString());
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, which MusicService relies on when it calls indexOf and remove
        // on its queues with a Song instance that may come from a different load.
        return o instanceof Song && ((Song) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeLong(duration);
        dest.writeString(data);
        dest.writeInt(albumId);
        dest.writeString(albumName);
        dest.writeInt(artistId);
        dest.writeString(artistName);
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
