/*
 * Owns one MediaPlayer and a queue of songs, played one at a time from each song's data path.
 * Callers bind through MusicBinder and call openQueue, playSongAt and the others. Every song
 * change goes through openCurrent, which resets the player, prepares it synchronously and may
 * start it. Two lists are kept: playingQueue is the order played and originalPlayingQueue the
 * order given, so that shuffle can be undone. Completion picks the next song by repeat mode, a
 * quit message or intent only resets the player, and media store changes leave as a broadcast
 * limited to this package.
 */
package com.welnotec.music.player.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.util.SettingManagerUtil;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.view.PlayModeImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Plays the local queue with a MediaPlayer. Stops when a YouTube video starts ("quitMusic"),
 * and broadcasts MEDIA_STORE_CHANGED when the device's songs or playlists change.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final String TAG = MusicService.class.getSimpleName();
    public static final String PACKAGE_NAME = "com.welnotec.music.player";
    public static final String ACTION_QUIT = PACKAGE_NAME + ".quitservice";
    public static final String MEDIA_STORE_CHANGED = PACKAGE_NAME + ".mediastorechanged";

    public static final int REPEAT_MODE_ALL = 1;
    public static final int REPEAT_MODE_THIS = 2;
    public static final int SHUFFLE_MODE_SHUFFLE = 1;

    private final IBinder musicBind = new MusicBinder();
    /**
     * Main looper, so the observer's onChange and the delayed broadcast both run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<Song> playingQueue = new ArrayList<>();
    private ArrayList<Song> originalPlayingQueue = new ArrayList<>();
    /**
     * -1 means there is no current song, and getCurrentSong returns null then.
     */
    private int position = -1;
    private int repeatMode;
    private int shuffleMode;
    private MediaPlayer player;
    /**
     * True only between a successful prepare and the next reset or error; pause and isPlaying
     * check it so they never touch a player that is unprepared or has failed.
     */
    private boolean prepared;

    private final Runnable mediaStoreChanged = () -> sendBroadcast(new Intent(MEDIA_STORE_CHANGED).setPackage(getPackageName()));
    private final ContentObserver mediaStoreObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            // Several changes in a row are reported once.
            handler.removeCallbacks(mediaStoreChanged);
            // Example: three changes within 500 ms each cancel the pending post, so a single
            // MEDIA_STORE_CHANGED goes out 500 ms after the last one.
            handler.postDelayed(mediaStoreChanged, 500);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // The mode the play-mode button saved, as it applies a change; random is list repeat plus shuffle.
        int playMode = SettingManagerUtil.getSetting(this, "play_mode", PlayModeImageView.MODE_LIST_LOOP);
        // Example: MODE_SINGLE_LOOP gives repeat-this and no shuffle, and MODE_LIST_SEQUENTIAL
        // gives repeat 0, so playback stops at the end. Any other mode, the default list loop
        // included, gives REPEAT_MODE_ALL.
        repeatMode = playMode == PlayModeImageView.MODE_SINGLE_LOOP ? REPEAT_MODE_THIS
                : playMode == PlayModeImageView.MODE_LIST_SEQUENTIAL ? 0 : REPEAT_MODE_ALL;
        shuffleMode = playMode == PlayModeImageView.MODE_RANDOM ? SHUFFLE_MODE_SHUFFLE : 0;
        // The true flag makes both observers fire for descendant URIs too, so changes to single
        // rows and to playlist members are caught.
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaStoreObserver);
        getContentResolver().registerContentObserver(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, true, mediaStoreObserver);
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_QUIT.equals(intent.getAction())) {
            quit();
        }
        // START_NOT_STICKY: after the system kills the service, it does not recreate it with a
        // null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        getContentResolver().unregisterContentObserver(mediaStoreObserver);
        // Drops any pending delayed broadcast, so none fires after the service is destroyed.
        handler.removeCallbacks(mediaStoreChanged);
        player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    @Subscribe
    public void onMessage(MsgBean msgBean) {
        if (Constants.QUIT_MUSIC.equals(msgBean.msg)) {
            quit();
        }
    }

    /**
     * Stops playback and lets go of the song; the queue stays for the next play.
     */
    public void quit() {
        player.reset();
        prepared = false;
    }

    public void openQueue(ArrayList<Song> queue, int startPosition, boolean startPlaying) {
        // Invalid input returns early and leaves the current queue, position and player untouched.
        if (queue == null || queue.isEmpty() || startPosition < 0 || startPosition >= queue.size()) {
            return;
        }
        // Both lists are copies, so later edits by the caller do not reach the service, and the
        // two lists can differ in order under shuffle.
        originalPlayingQueue = new ArrayList<>(queue);
        playingQueue = new ArrayList<>(queue);
        position = startPosition;
        // Shuffling after position is set moves the chosen start song to index 0, so it is still
        // the song that gets opened.
        if (shuffleMode == SHUFFLE_MODE_SHUFFLE) {
            shuffleQueue();
        }
        openCurrent(startPlaying);
    }

    public void playSongAt(int position) {
        if (position >= 0 && position < playingQueue.size()) {
            this.position = position;
            openCurrent(true);
        }
    }

    private void openCurrent(boolean startPlaying) {
        // reset returns the player to idle from any state, which setDataSource needs.
        player.reset();
        prepared = false;
        try {
            player.setDataSource(getCurrentSong().data);
            // Synchronous prepare blocks the calling thread until the file is ready to play.
            player.prepare();
            prepared = true;
            if (startPlaying) {
                player.start();
            }
        } catch (Exception e) {
            Log.w(TAG, "Cannot play " + getCurrentSong().data, e);
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    public Song getCurrentSong() {
        return position >= 0 && position < playingQueue.size() ? playingQueue.get(position) : null;
    }

    public ArrayList<Song> getPlayingQueue() {
        // Returns the live list, not a copy, so changes made through it do not reach
        // originalPlayingQueue.
        return playingQueue;
    }

    /**
     * The position after the current one by the repeat mode, or -1 at the end of the queue.
     */
    public int getNextPosition() {
        // Example: with a queue of 3 at position 2, this returns 2 under repeat-this, 0 under
        // REPEAT_MODE_ALL and -1 in sequential mode.
        if (repeatMode == REPEAT_MODE_THIS) {
            return position;
        }
        if (position + 1 < playingQueue.size()) {
            return position + 1;
        }
        return repeatMode == REPEAT_MODE_ALL && !playingQueue.isEmpty() ? 0 : -1;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int next = getNextPosition();
        if (next == -1) {
            // The end of a queue without repeat: back to its start, paused.
            position = 0;
            // openCurrent(false) prepares song 0 without starting it.
            openCurrent(false);
        } else {
            // playSongAt starts the next song; under repeat-this it is the same index again.
            playSongAt(next);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "MediaPlayer error " + what + "/" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // after it.
        prepared = false;
        return true;
    }

    public void playNext(Song song) {
        // The song goes right after the current one in play order but at the end of the original
        // order, so turning shuffle off puts it last.
        playingQueue.add(position + 1, song);
        originalPlayingQueue.add(song);
    }

    public void removeSong(Song song) {
        // Walks backwards so that removing index i does not shift the indices still to be checked;
        // every copy of the song is removed.
        for (int i = playingQueue.size() - 1; i >= 0; i--) {
            if (playingQueue.get(i).id == song.id) {
                removeSong(i);
            }
        }
    }

    public void removeSong(int removePosition) {
        if (removePosition < 0 || removePosition >= playingQueue.size()) {
            return;
        }
        Song removed = playingQueue.remove(removePosition);
        // Removes the first equal entry from the original order, which means the first one with
        // the same id.
        originalPlayingQueue.remove(removed);
        // Example: at position 5, removing index 2 moves the current song to index 4, and position
        // follows it.
        if (removePosition < position) {
            position--;
        } else if (removePosition == position) {
            // The playing song is gone: what followed it takes its place.
            boolean wasPlaying = isPlaying();
            if (playingQueue.isEmpty()) {
                position = -1;
                quit();
            } else {
                // The min only matters when the last entry was removed; then the new last song
                // takes over.
                position = Math.min(position, playingQueue.size() - 1);
                openCurrent(wasPlaying);
            }
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        // Takes effect at the next completion and does not touch the player.
        this.repeatMode = repeatMode;
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    public void setShuffleMode(int shuffleMode) {
        // The early return keeps a repeat of the current mode from reshuffling the queue.
        if (this.shuffleMode == shuffleMode) {
            return;
        }
        this.shuffleMode = shuffleMode;
        Song current = getCurrentSong();
        if (shuffleMode == SHUFFLE_MODE_SHUFFLE) {
            shuffleQueue();
        } else {
            // Unshuffling restores the original order and finds the current song in it again by
            // id, through Song.equals.
            playingQueue = new ArrayList<>(originalPlayingQueue);
            position = playingQueue.indexOf(current);
        }
    }

    /**
     * Shuffles the queue; the current song moves to its start.
     */
    private void shuffleQueue() {
        if (playingQueue.isEmpty()) {
            return;
        }
        // The current song is taken out first, so the shuffle only reorders the other songs.
        Song current = playingQueue.remove(position);
        Collections.shuffle(playingQueue);
        playingQueue.add(0, current);
        position = 0;
    }

    public class MusicBinder extends Binder {
        /**
         * Lets a caller in the same process reach the service object directly.
         */
        public MusicService getService() {
            return MusicService.this;
        }
    }
}
