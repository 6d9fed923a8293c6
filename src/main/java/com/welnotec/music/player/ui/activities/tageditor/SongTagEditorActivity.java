/*
 * Shows a song's title, artist and album from the media store in three text fields and writes the
 * edited values back on save. onCreate loads the song by the id from the intent and closes the
 * screen when no song is found. save then updates the same song's row and finishes.
 */
package com.welnotec.music.player.ui.activities.tageditor;

import android.content.ContentValues;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welnotec.music.player.R;
import com.welnotec.music.player.loader.SongLoader;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.util.MusicUtil;

/**
 * Edits a song's title, artist and album in the media store. Started with the song's id in
 * "extra_id".
 */
public class SongTagEditorActivity extends AppCompatActivity {

    private int songId;
    private EditText title;
    private EditText artist;
    private EditText album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_tag_editor);
        // A missing extra gives -1, which is passed on to the loader as is.
        songId = getIntent().getIntExtra("extra_id", -1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        title = findViewById(R.id.title);
        artist = findViewById(R.id.artist);
        album = findViewById(R.id.album);
        Song song = SongLoader.getSong(this, songId);
        // When the loader finds no song, the screen closes before the save button is wired, so
        // save never runs with an unloaded song.
        if (song == null) {
            finish();
            return;
        }
        title.setText(song.title);
        artist.setText(song.artistName);
        album.setText(song.albumName);
        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    private void save() {
        // Room for the three tag columns written below.
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Audio.AudioColumns.TITLE, title.getText().toString());
        values.put(MediaStore.Audio.AudioColumns.ARTIST, artist.getText().toString());
        values.put(MediaStore.Audio.AudioColumns.ALBUM, album.getText().toString());
        // The URI names the single song row, so the update needs no selection; afterwards the
        // toast confirms and the screen closes.
        getContentResolver().update(MusicUtil.getSongFileUri(songId), values, null, null);
        Toast.makeText(this, R.string.saved_tags, Toast.LENGTH_SHORT).show();
        finish();
    }
}
