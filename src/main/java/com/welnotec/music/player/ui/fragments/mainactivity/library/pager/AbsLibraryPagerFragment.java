/*
 * Serves as the base for a page inside the library screen, which must be nested in a
 * LibraryFragment. It turns on the options menu once the activity exists. It also hands out the
 * parent's LoaderManager, so loaders started by a page belong to the parent fragment.
 */
package com.welnotec.music.player.ui.fragments.mainactivity.library.pager;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import com.welnotec.music.player.ui.fragments.AbsMusicServiceFragment;
import com.welnotec.music.player.ui.fragments.mainactivity.library.LibraryFragment;

public class AbsLibraryPagerFragment extends AbsMusicServiceFragment {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public LibraryFragment getLibraryFragment() {
        // The cast fails with a ClassCastException if the parent is not a LibraryFragment.
        return ((LibraryFragment) getParentFragment());
    }

    @Override
    public LoaderManager getLoaderManager() {
        return getParentFragment().getLoaderManager();
    }
}
