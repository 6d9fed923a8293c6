/*
 * Static helpers for songs in the device media store. Each song is addressed by a content URI
 * built from its id, used for sharing and as the ringtone. The favorites helpers work through the
 * playlist named by the favorites string resource, via PlaylistLoader and PlaylistsUtil, and the
 * duration helper formats milliseconds as minutes and seconds.
 */
package com.welnotec.music.player.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.welnotec.music.player.R;
import com.welnotec.music.player.model.Playlist;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.loader.PlaylistLoader;

import java.util.Collections;
import java.util.Locale;

/**
 * Favorites, ringtone and sharing for songs.
 */
public class MusicUtil {

    public static Uri getSongFileUri(int songId) {
        // Example: id 42 gives the external audio URI with "/42" appended.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
    }

    public static Intent createShareSongFileIntent(Song song) {
        return new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, getSongFileUri(song.id))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setType("audio/*");
    }

    /**
     * Makes the song the phone's ringtone. Without the right to change system settings, the
     * settings page that grants it is opened instead.
     */
    public static void setRingtone(Context context, int id) {
        // From API 23 on, writing the ringtone setting needs this user-granted right, so the
        // method returns without setting a ringtone until it has been granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            context.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    .setData(Uri.parse("package:" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, getSongFileUri(id));
        Toast.makeText(context, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
    }

    public static boolean isFavorite(Context context, Song song) {
        Playlist favorites = PlaylistLoader.getPlaylist(context, context.getString(R.string.favorites));
        // Without a favorites playlist no song counts as a favorite.
        return favorites != null && PlaylistsUtil.doesPlaylistContain(context, favorites.id, song.id);
    }

    /**
     * Removes a favorite song from Favorites; adds any other song when canAdd is set.
     */
    public static void toggleFavorite(Context context, Song song, boolean canAdd) {
        if (isFavorite(context, song)) {
            // isFavorite has just found the playlist, so the lookup here returns it.
            PlaylistsUtil.removeFromPlaylist(context, song, PlaylistLoader.getPlaylist(context, context.getString(R.string.favorites)).id);
        } else if (canAdd) {
            // The id returned by createPlaylist is used as the favorites playlist to add the song
            // to.
            int favoritesId = PlaylistsUtil.createPlaylist(context, context.getString(R.string.favorites));
            PlaylistsUtil.addToPlaylist(context, Collections.singletonList(song), favoritesId);
        }
    }

    public static String getReadableDurationString(long millis) {
        // Example: 125000 ms gives 125 s, formatted as "2:05"; seconds are zero-padded and minutes
        // are not capped at 59.
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }
}
