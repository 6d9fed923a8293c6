/*
 * Offers a slider of whole minutes and schedules an alarm that sends the quit action to
 * MusicService when the time runs out. The title follows the slider, the set button schedules and
 * the neutral button cancels. Cancel only works because quitIntent builds an equal PendingIntent
 * each time.
 */
package com.welnotec.music.player.dialogs;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.welnotec.music.player.R;
import com.welnotec.music.player.service.MusicService;

/**
 * Stops the music after the chosen number of minutes, or cancels a timer that is set.
 */
public class SleepTimerDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SeekBar seekBar = new SeekBar(getActivity());
        // Progress runs from 0 to 119 and maps to 1 to 120 minutes, so zero minutes can't be
        // chosen. Starting at 29 matches the 30 shown in the title.
        seekBar.setMax(119);
        seekBar.setProgress(29);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.sleep_timer_x_minutes, 30))
                .setView(seekBar)
                .setPositiveButton(R.string.action_set, (d, which) -> {
                    int minutes = seekBar.getProgress() + 1;
                    // Elapsed realtime keeps counting while the device sleeps, and the wakeup type
                    // wakes it to fire. For 45 minutes the offset is 45 * 60 * 1000 = 2,700,000
                    // ms, and the long factor makes the product a long. Setting again with the
                    // same PendingIntent replaces the earlier alarm.
                    alarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime() + minutes * 60 * 1000L, quitIntent());
                    Toast.makeText(getActivity(), getString(R.string.sleep_timer_set, minutes), Toast.LENGTH_SHORT).show();
                })
                .setNeutralButton(R.string.cancel_current_timer, (d, which) -> {
                    alarmManager().cancel(quitIntent());
                    Toast.makeText(getActivity(), R.string.sleep_timer_canceled, Toast.LENGTH_SHORT).show();
                })
                .create();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                dialog.setTitle(getString(R.string.sleep_timer_x_minutes, progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return dialog;
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent quitIntent() {
        // Request code 0 and the same service intent are used each time, so the PendingIntent made
        // for set and the one made for cancel match.
        return PendingIntent.getService(getActivity(), 0,
                new Intent(getActivity(), MusicService.class).setAction(MusicService.ACTION_QUIT),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
