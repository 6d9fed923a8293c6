/*
 * Shows a mixed result list in which each String is a section header, each Song a song row, and
 * each other item a Playlist standing for an artist or an album. swapDataSet walks the list once
 * and records a view type per position, telling artists from albums by the last header seen. After
 * that, getItemViewType and the click handler never inspect the objects to choose a type. Headers
 * get the sub_header layout and no listeners. Song rows show artist and duration plus an overflow
 * button, while artist and album rows show only a title.
 */
package com.welnotec.music.player.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.helper.MusicPlayerRemote;
import com.welnotec.music.player.loader.AlbumLoader;
import com.welnotec.music.player.model.Playlist;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.ui.activities.ArtistDetailActivity;
import com.welnotec.music.player.util.MusicUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Local search results: section header strings, then songs, artists and albums. Artists and
 * albums are Playlists (id and name); the section they follow tells which.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    public interface MenuClickCallBack {
        void menuClick(Song song, int position);

        void updateToolbar();
    }

    private static final int HEADER = 0;
    private static final int SONG = 1;
    private static final int ARTIST = 2;
    private static final int ALBUM = 3;

    private final AppCompatActivity activity;
    private List<Object> dataSet;
    /**
     * Holds one entry per dataSet position and is rebuilt only in swapDataSet, so the list must be
     * changed only by passing it there.
     */
    private int[] viewTypes;
    private MenuClickCallBack menuClickCallBack;

    public SearchAdapter(AppCompatActivity activity, List<Object> dataSet) {
        this.activity = activity;
        swapDataSet(dataSet);
    }

    public void swapDataSet(List<Object> dataSet) {
        this.dataSet = dataSet;
        viewTypes = new int[dataSet.size()];
        String artists = activity.getString(R.string.artists);
        // Non-song items that come before any header count as albums.
        int sectionType = ALBUM;
        for (int i = 0; i < dataSet.size(); i++) {
            Object item = dataSet.get(i);
            if (item instanceof String) {
                viewTypes[i] = HEADER;
                // The header is compared with the localized artists string, so any other header
                // text switches the items that follow to ALBUM. For example, [Artists header,
                // artist, Albums header, album, song] gives HEADER, ARTIST, HEADER, ALBUM, SONG.
                sectionType = item.equals(artists) ? ARTIST : ALBUM;
            } else {
                // A Song is SONG whatever section it falls in.
                viewTypes[i] = item instanceof Song ? SONG : sectionType;
            }
        }
        notifyDataSetChanged();
    }

    public void setMenuClickCallBack(MenuClickCallBack menuClickCallBack) {
        this.menuClickCallBack = menuClickCallBack;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes[position];
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All non-header types share item_list; the ViewHolder then shows or hides parts by type.
        return new ViewHolder(LayoutInflater.from(activity).inflate(viewType == HEADER ? R.layout.sub_header : R.layout.item_list, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object item = dataSet.get(position);
        if (item instanceof Song) {
            Song song = (Song) item;
            holder.title.setText(song.title);
            holder.text.setText(song.artistName + " · " + MusicUtil.getReadableDurationString(song.duration));
        } else if (item instanceof Playlist) {
            holder.title.setText(((Playlist) item).name);
        } else {
            // Only headers reach this branch, and their Strings print as themselves.
            holder.title.setText(item.toString());
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView text;

        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            text = itemView.findViewById(R.id.text);
            if (viewType == HEADER) {
                // Headers get no click handling and keep their layout untouched.
                return;
            }
            View menu = itemView.findViewById(R.id.menu);
            // The menu and the second line are visible only on songs, so the menu listener below
            // only ever casts song items.
            menu.setVisibility(viewType == SONG ? View.VISIBLE : View.GONE);
            text.setVisibility(viewType == SONG ? View.VISIBLE : View.GONE);
            menu.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // A negative position means the row was removed or is not laid out yet.
                if (position >= 0 && menuClickCallBack != null) {
                    menuClickCallBack.menuClick((Song) dataSet.get(position), position);
                }
            });
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position < 0) return;
                Object item = dataSet.get(position);
                // Uses the view type the holder was created for, which matches the bound item
                // because both come from the same viewTypes array.
                switch (getItemViewType()) {
                    case SONG:
                        // Plays just this song as a new one-item queue from index 0, rather than
                        // the whole result list.
                        MusicPlayerRemote.openQueue(new ArrayList<>(Collections.singletonList((Song) item)), 0, true);
                        break;
                    case ARTIST:
                        // Artist rows open the artist screen with the id stored in the Playlist.
                        activity.startActivity(new Intent(activity, ArtistDetailActivity.class)
                                .putExtra(ArtistDetailActivity.EXTRA_ARTIST_ID, ((Playlist) item).id));
                        break;
                    case ALBUM:
                        // Album rows queue every song AlbumLoader returns for the id, starting at
                        // the first.
                        MusicPlayerRemote.openQueue(AlbumLoader.getAlbumSongs(activity, ((Playlist) item).id), 0, true);
                        break;
                }
            });
        }
    }
}
