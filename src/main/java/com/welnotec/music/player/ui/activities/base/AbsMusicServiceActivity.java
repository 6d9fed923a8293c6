package com.welnotec.music.player.ui.activities.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welnotec.music.player.helper.MusicPlayerRemote;
import com.welnotec.music.player.service.MusicService;
import com.welnotec.music.player.ui.fragments.AbsMusicServiceFragment;
import com.welnotec.music.player.youtube.bean.MsgBean;

import org.greenrobot.eventbus.Subscribe;

/**
 * Binds the local music service while the screen lives and, when the service reports a change of
 * the device's media store, tells the screen and its AbsMusicServiceFragments. It sets no content
 * and does not register with EventBus: SearchActivity and the sliding screens register themselves.
 */
public abstract class AbsMusicServiceActivity extends AbsBaseActivity {
    public final BroadcastReceiver mMediaStoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onMediaStoreChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicPlayerRemote.bindToService(this, null);
        ContextCompat.registerReceiver(this, mMediaStoreReceiver, new IntentFilter(MusicService.MEDIA_STORE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMediaStoreReceiver);
        MusicPlayerRemote.unbindFromService(this);
    }

    /** Passes the change on to every AbsMusicServiceFragment, nested ones included. */
    public void onMediaStoreChanged() {
        notifyFragments(getSupportFragmentManager());
    }

    private void notifyFragments(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof AbsMusicServiceFragment && fragment.isAdded()) {
                ((AbsMusicServiceFragment) fragment).onMediaStoreChanged();
            }
            if (fragment.isAdded()) {
                notifyFragments(fragment.getChildFragmentManager());
            }
        }
    }

    /**
     * "quitMusic" is posted when a video starts; MusicPlayerRemote.pauseSong has already paused the
     * music by then. EventBus also needs one @Subscribe method in every class that registers.
     */
    @Subscribe
    public void onQuitMusic(MsgBean bean) {
    }
}
