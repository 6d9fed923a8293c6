/*
 * Backs a ViewPager with a caller-supplied list of fragments. getItem and getCount read that list
 * directly, so page order and count follow it, and each page title comes from the fragment's
 * argument bundle.
 */
package com.welnotec.music.player.youtube.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welnotec.music.player.youtube.global.Constants;

import java.util.List;

/**
 * Pages over a fixed list of fragments; a page's title is its "FRAGMENT_TITLE" argument.
 */
public class ViewPagerListAdapter extends FragmentPagerAdapter {
    public List<Fragment> mFragmentList;

    public ViewPagerListAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Bundle args = mFragmentList.get(position).getArguments();
        // A fragment created without arguments gets a null title rather than a crash.
        return args == null ? null : args.getString(Constants.FRAGMENT_TITLE);
    }
}
