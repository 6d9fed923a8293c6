/*
 * Supplies a ViewPager with a fixed list of ImageViews, one per page, and uses each view itself as
 * the page key.
 */
package com.welnotec.music.player.youtube.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewPagerCarouselAdapter extends PagerAdapter {

    public ArrayList<ImageView> mImageList;

    public ViewPagerCarouselAdapter(@NonNull ArrayList<ImageView> imageList) {
        mImageList = imageList;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity comparison matches a page to its
        // view.
        return view == object;
    }

    // Views are reused across pages, so nothing is removed here
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo keeps the index inside the list; since getCount equals the list size, it
        // leaves the position unchanged.
        int pos = position % mImageList.size();
        View view = mImageList.get(pos);
        // A view can have only one parent, so it is detached from wherever it was last added
        // before going into the container.
        ViewParent vp = view.getParent();
        if (vp != null) {
            ((ViewGroup) vp).removeView(view);
        }
        container.addView(view);
        return view;
    }
}
