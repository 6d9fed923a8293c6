/*
 * A Playlist subclass for a named folder with an item count and a creation time, which can be
 * passed between components as a Parcelable. Equality and hashing rest on name alone.
 */
package com.welnotec.music.player.youtube.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnotec.music.player.model.Playlist;

public class FolderBean extends Playlist implements Parcelable {

    public static final String DEFAULT_NAME = "defaultName";
    
    public long itemCount;

    public FolderBean(String name, long itemCount, long addedMillis) {
        this.name = name;
        this.itemCount = itemCount;
        this.addedMillis = addedMillis;
    }

    @Override
    public boolean equals(Object o) {
        // Two folders are equal when both names are non-null and match; if either name is null the
        // result is false, even for the same instance.
        if (o instanceof FolderBean) {
            String thoseName = ((FolderBean) o).name;
            if (thoseName != null && this.name != null) {
                return this.name.equals(thoseName);
            }
            return false;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    /**
     * Reads id, name, addedMillis and itemCount in the same order writeToParcel writes them.
     */
    public FolderBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        addedMillis = in.readLong();
        itemCount = in.readLong();
    }

    public static final Creator<FolderBean> CREATOR = new Creator<FolderBean>() {
        @Override
        public FolderBean createFromParcel(Parcel in) {
            return new FolderBean(in);
        }

        @Override
        public FolderBean[] newArray(int size) {
            return new FolderBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeLong(addedMillis);
        dest.writeLong(itemCount);
    }
}
