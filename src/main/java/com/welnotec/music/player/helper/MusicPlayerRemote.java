/*
 * Keeps one static MusicService reference shared by all screens. It is set when any binding
 * connects and cleared on disconnect or when the last bound context unbinds. Each screen calls
 * bindToService when it starts and unbindFromService with the same context when done. The other
 * methods forward to the service only while the reference is set, and return false or -1
 * otherwise.
 */
package com.welnotec.music.player.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.service.MusicService;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * The screens' way to the local music service. Every call does nothing while no screen has the
 * service bound.
 */
public class MusicPlayerRemote {

    /**
     * Null until a connection reports the service; read by every forwarding method.
     */
    public static MusicService musicService;

    /**
     * Maps each bound context to its connection, so unbinding uses the same object. Weak keys let
     * a context that was never unbound still be garbage-collected.
     */
    private static final WeakHashMap<Context, ServiceConnection> connections = new WeakHashMap<>();

    /**
     * Starts and binds the service for this context; callback, if any, hears of the connection.
     */
    public static boolean bindToService(Context context, final ServiceConnection callback) {
        // Starting the service before binding means it is not destroyed when the last binding goes
        // away.
        context.startService(new Intent(context, MusicService.class));
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                musicService = ((MusicService.MusicBinder) service).getService();
                if (callback != null) callback.onServiceConnected(name, service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                musicService = null;
                if (callback != null) callback.onServiceDisconnected(name);
            }
        };
        // The connection is stored only when binding succeeds, so a failed bind leaves nothing for
        // unbindFromService to remove.
        if (context.bindService(new Intent(context, MusicService.class), connection, Context.BIND_AUTO_CREATE)) {
            connections.put(context, connection);
            return true;
        }
        return false;
    }

    public static void unbindFromService(Context context) {
        ServiceConnection connection = connections.remove(context);
        if (connection != null) {
            context.unbindService(connection);
            // While another context is still bound, the shared reference stays; only the last
            // unbind clears it.
            if (connections.isEmpty()) {
                musicService = null;
            }
        }
    }

    public static void openQueue(ArrayList<Song> queue, int startPosition, boolean startPlaying) {
        if (musicService != null) {
            musicService.openQueue(queue, startPosition, startPlaying);
        }
    }

    public static boolean playNext(Song song) {
        if (musicService != null) {
            musicService.playNext(song);
            return true;
        }
        return false;
    }

    public static boolean removeFromQueue(Song song) {
        if (musicService != null) {
            musicService.removeSong(song);
            return true;
        }
        return false;
    }

    public static boolean removeFromQueue(int position) {
        if (musicService != null) {
            musicService.removeSong(position);
            return true;
        }
        return false;
    }

    public static boolean setShuffleMode(int shuffleMode) {
        if (musicService != null) {
            musicService.setShuffleMode(shuffleMode);
            return true;
        }
        return false;
    }

    public static void pauseSong() {
        if (musicService != null) {
            musicService.pause();
        }
    }

    public static int getAudioSessionId() {
        // -1 stands for no session while unbound.
        return musicService != null ? musicService.getAudioSessionId() : -1;
    }
}
