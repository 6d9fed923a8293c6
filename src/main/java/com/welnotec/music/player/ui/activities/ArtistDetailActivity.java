/*
 * Shows one artist's songs in a list filled by a loader. onCreate sets up an empty adapter and
 * starts loader LOADER_ID. The loader queries the songs through ArtistLoader in the background,
 * and onLoadFinished swaps them in and titles the toolbar with the first song's artist name.
 * Because the loader keeps its last result, a configuration change shows the same songs again
 * without a new query.
 */
package com.welnotec.music.player.ui.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.adapter.song.SongAdapter;
import com.welnotec.music.player.loader.ArtistLoader;
import com.welnotec.music.player.misc.WrappedAsyncTaskLoader;
import com.welnotec.music.player.model.Song;

import java.util.ArrayList;

/**
 * The songs of one artist, started with the artist's id in EXTRA_ARTIST_ID.
 */
public class ArtistDetailActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<ArrayList<Song>> {

    public static final String EXTRA_ARTIST_ID = "extra_artist_id";
    /**
     * Only has to be unique among this activity's loaders.
     */
    private static final int LOADER_ID = 4;

    private SongAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SongAdapter(this, new ArrayList<>(), R.layout.item_list, false, null);
        recyclerView.setAdapter(adapter);
        // initLoader reuses a loader that already exists under this id, so onCreateLoader runs
        // only when none exists yet.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @NonNull
    @Override
    public Loader<ArrayList<Song>> onCreateLoader(int id, Bundle args) {
        // A missing extra gives artist id -1.
        return new AsyncArtistSongLoader(this, getIntent().getIntExtra(EXTRA_ARTIST_ID, -1));
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<Song>> loader, ArrayList<Song> data) {
        adapter.swapDataSet(data);
        // An empty result leaves the toolbar title as it was, since there is no song to take the
        // artist name from.
        if (!data.isEmpty()) {
            ((Toolbar) findViewById(R.id.toolbar)).setTitle(data.get(0).artistName);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<Song>> loader) {
        // Clears the list so the adapter keeps no data from a loader that has been reset.
        adapter.swapDataSet(new ArrayList<>());
    }

    private static class AsyncArtistSongLoader extends WrappedAsyncTaskLoader<ArrayList<Song>> {
        /**
         * Fixed at creation, so the loader always queries the artist the activity was started for.
         */
        private final int artistId;

        AsyncArtistSongLoader(Context context, int artistId) {
            super(context);
            this.artistId = artistId;
        }

        @Override
        public ArrayList<Song> loadInBackground() {
            return ArtistLoader.getArtistSongs(getContext(), artistId);
        }
    }
}
