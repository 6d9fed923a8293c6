/*
 * Sets up the library page: a pager with the Songs and Playlists fragments, linked by
 * MainActivity.bindTabs to two text tabs. It also acts as the CabHolder for the pages, so that at
 * most one contextual action bar is open at a time.
 */
package com.welnotec.music.player.ui.fragments.mainactivity.library;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welnotec.music.player.R;
import com.welnotec.music.player.interfaces.CabHolder;
import com.welnotec.music.player.ui.activities.MainActivity;
import com.welnotec.music.player.ui.fragments.mainactivity.library.pager.PlaylistsFragment;
import com.welnotec.music.player.ui.fragments.mainactivity.library.pager.SongsFragment;
import com.welnotec.music.player.views.MaterialCab;
import com.welnotec.music.player.youtube.adapter.ViewPagerListAdapter;

import java.util.ArrayList;

/**
 * The local library tab of the main screen: a toolbar with the Songs and Playlists tabs over a
 * pager of the two pages, whose loaders it hosts. The pages' adapters open their contextual bar
 * through it.
 */
public class LibraryFragment extends Fragment implements CabHolder {
    /**
     * Filled in onViewCreated and unset before it.
     */
    public ViewPager mViewPager;
    public TextView[] mTabs;
    public MaterialCab cab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_library, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(new SongsFragment());
        pages.add(new PlaylistsFragment());
        mViewPager = view.findViewById(R.id.vp_library);
        mViewPager.setAdapter(new ViewPagerListAdapter(getChildFragmentManager(), pages));
        // With two pages the limit is 1, so both pages stay alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(pages.size() - 1);
        // The tab order must match the order of the pages list.
        mTabs = new TextView[]{view.findViewById(R.id.tv_tab_songs), view.findViewById(R.id.tv_tab_playlists)};
        MainActivity.bindTabs(mViewPager, mTabs);
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @NonNull
    @Override
    public MaterialCab openCab(int menuRes, MaterialCab.Callback callback) {
        // An active bar is finished before the new one starts, so two bars never stack.
        if (cab != null && cab.isActive()) cab.finish();
        // Built on the main activity's cab_stub, with a close icon and a fixed parsed background
        // color.
        cab = new MaterialCab(getMainActivity(), R.id.cab_stub)
                .setMenu(menuRes)
                .setCloseDrawableRes(R.drawable.ic_toolbar_close)
                .setBackgroundColor(Color.parseColor("#33443251"))
                .start(callback);
        return cab;
    }
}
