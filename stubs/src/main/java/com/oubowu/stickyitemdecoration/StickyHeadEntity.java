// Stand-in for com.oubowu.stickyitemdecoration.StickyHeadEntity, a row of a list with sticky
// section headers: the row's data, its view type and, for a header row, the section name.
package com.oubowu.stickyitemdecoration;

public class StickyHeadEntity<T> {

    private final T mData;
    private final int mItemType;
    private final String mStickyHeadName;

    public StickyHeadEntity(T data, int itemType, String stickyHeadName) {
        mData = data;
        mItemType = itemType;
        mStickyHeadName = stickyHeadName;
    }

    public T getData() {
        return mData;
    }

    public int getItemType() {
        return mItemType;
    }

    public String getStickyHeadName() {
        return mStickyHeadName;
    }
}
