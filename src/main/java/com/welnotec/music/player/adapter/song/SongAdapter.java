/*
 * Binds songs to rows and links row gestures to the checking logic of AbsMultiSelectAdapter and to
 * playback through MusicPlayerRemote. Every mapping from position to song goes through songIndex,
 * and holders come from createViewHolder. Subclasses can therefore add rows before the songs, or
 * use their own holder, without changing binding or clicks. The contextual bar offers play-next
 * and add-to-playlist for the checked songs.
 */
package com.welnotec.music.player.adapter.song;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.adapter.base.AbsMultiSelectAdapter;
import com.welnotec.music.player.dialogs.AddToPlaylistDialog;
import com.welnotec.music.player.helper.MusicPlayerRemote;
import com.welnotec.music.player.interfaces.CabHolder;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.util.MusicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Songs in rows: a tap plays the list from that song, a long press checks it, the overflow
 * button opens the screen's song sheet.
 */
public class SongAdapter extends AbsMultiSelectAdapter<SongAdapter.ViewHolder, Song> {

    protected final AppCompatActivity activity;
    /**
     * Held by reference; openQueue receives this same list when a row is tapped.
     */
    protected ArrayList<Song> dataSet;
    protected int itemLayoutRes;
    /**
     * When true, rows with a palette container get the song_footer colour; otherwise the container
     * is transparent.
     */
    protected boolean usePalette;

    public SongAdapter(AppCompatActivity activity, ArrayList<Song> dataSet, @LayoutRes int itemLayoutRes, boolean usePalette, @Nullable CabHolder cabHolder) {
        // This selection menu goes on the contextual bar, and its play-next and add-to-playlist
        // actions are handled in onMultipleItemAction.
        super(cabHolder, R.menu.menu_media_selection);
        this.activity = activity;
        this.dataSet = dataSet;
        this.itemLayoutRes = itemLayoutRes;
        this.usePalette = usePalette;
    }

    public ArrayList<Song> getDataSet() {
        return dataSet;
    }

    public void swapDataSet(ArrayList<Song> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    public void usePalette(boolean usePalette) {
        this.usePalette = usePalette;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(activity).inflate(itemLayoutRes, parent, false));
    }

    /**
     * PlaylistSongAdapter overrides this to return a holder the drag library can track.
     */
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /** The data index of an adapter position. */
    protected int songIndex(int position) {
        // Returns the position unchanged; ShuffleButtonSongAdapter subtracts one for its leading
        // row.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Song song = dataSet.get(songIndex(position));
        holder.title.setText(song.title);
        holder.text.setText(song.artistName + " · " + MusicUtil.getReadableDurationString(song.duration));
        // Restored on every bind because the shuffle row hides them.
        holder.text.setVisibility(View.VISIBLE);
        holder.menu.setVisibility(View.VISIBLE);
        // Checked songs are drawn activated, and the check compares Songs with equals.
        holder.itemView.setActivated(isChecked(song));
        // Layouts without the container skip the colour.
        if (holder.paletteColorContainer != null) {
            holder.paletteColorContainer.setBackgroundColor(usePalette ? activity.getResources().getColor(R.color.song_footer) : Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    protected Song getIdentifier(int position) {
        int index = songIndex(position);
        // Catches -1 from getAdapterPosition and the shuffle row's index -1, giving null so that
        // toggling and the menu skip them.
        return index >= 0 && index < dataSet.size() ? dataSet.get(index) : null;
    }

    @Override
    protected void onMultipleItemAction(MenuItem menuItem, List<Song> selection) {
        if (menuItem.getItemId() == R.id.action_play_next) {
            // Walks the selection backwards: with songs checked in the order A, B, C, the calls go
            // C, B, A. The selection is in checking order, not list order.
            for (int i = selection.size() - 1; i >= 0; i--) {
                MusicPlayerRemote.playNext(selection.get(i));
            }
        } else if (menuItem.getItemId() == R.id.action_add_to_playlist) {
            // Hands the dialog its own copy of the selection.
            AddToPlaylistDialog.create(new ArrayList<>(selection)).show(activity.getSupportFragmentManager(), "ADD_PLAYLIST");
        }
    }

    /** A tap on a song row: plays the list from that song, or checks it while checking. */
    protected void onSongClick(int position) {
        if (isInQuickSelectMode()) {
            toggleChecked(position);
        } else {
            // Plays the whole list, starting at the tapped song's data index.
            MusicPlayerRemote.openQueue(dataSet, songIndex(position), true);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView text;
        public final View menu;
        @Nullable
        public final View paletteColorContainer;
        @Nullable
        public final View dragView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            text = itemView.findViewById(R.id.text);
            menu = itemView.findViewById(R.id.menu);
            // Both may be null in layouts without these views; the bind and drag code check for
            // that.
            paletteColorContainer = itemView.findViewById(R.id.palette_color_container);
            dragView = itemView.findViewById(R.id.drag_view);
            // Goes through onClick and then onSongClick, so subclasses can change tap handling at
            // either level.
            itemView.setOnClickListener(v -> onClick(getAdapterPosition()));
            // Returns whether the song was checked, so a press is consumed only then.
            itemView.setOnLongClickListener(v -> toggleChecked(getAdapterPosition()));
            menu.setOnClickListener(v -> {
                // getIdentifier rejects the shuffle row and stale positions. The callback gets the
                // adapter position, which is one more than the song's index in lists with a
                // shuffle row.
                Song song = getIdentifier(getAdapterPosition());
                if (song != null && menuClickCallBack != null) {
                    menuClickCallBack.menuClick(song, getAdapterPosition());
                }
            });
        }

        protected void onClick(int position) {
            onSongClick(position);
        }
    }
}
