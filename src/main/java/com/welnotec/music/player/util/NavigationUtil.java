/*
 * Launches the platform's audio effect control panel bound to the player's current audio session,
 * and shows a short toast instead when no installed app handles that intent.
 */
package com.welnotec.music.player.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.widget.Toast;

import com.welnotec.music.player.R;
import com.welnotec.music.player.helper.MusicPlayerRemote;

public class NavigationUtil {

    /**
     * Opens the system's audio effects panel for the music player's audio session.
     */
    public static void openEqualizer(Activity activity) {
        try {
            // The session id tells the effects app which output to attach to, and the music
            // content type tells it what kind of audio is playing.
            activity.startActivityForResult(new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
                    .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MusicPlayerRemote.getAudioSessionId())
                    .putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC), 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_equalizer, Toast.LENGTH_SHORT).show();
        }
    }
}
