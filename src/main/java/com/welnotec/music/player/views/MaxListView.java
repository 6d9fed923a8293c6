/*
 * List view whose height can be capped at a fixed number of pixels given through
 * setListViewHeight.
 */
package com.welnotec.music.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaxListView extends ListView {


    public MaxListView(Context context) {
        super(context);
    }

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public int listViewHeight;

    public int getListViewHeight() {
        return listViewHeight;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero or more caps the height as AT_MOST that many pixels, e.g. 400 lets the list be
        // shorter but never taller than 400; a negative value keeps the parent's spec.
        if (listViewHeight > -1) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * No relayout is requested here, so a new cap shows on the next measure pass; the field starts
     * at 0 until this is called.
     */
    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
    }
}
