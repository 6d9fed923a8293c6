package com.welnotec.music.player.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * A fragment told by its AbsMusicServiceActivity when the device's media store changes.
 */
public abstract class AbsMusicServiceFragment extends Fragment {
    public void onMediaStoreChanged() {
    }
}
