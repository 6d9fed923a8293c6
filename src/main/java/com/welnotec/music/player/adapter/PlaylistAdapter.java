/*
 * Binds playlists to rows, each showing a title and either a folder's stored video count or a song
 * count loaded for an ordinary playlist. A tap opens the folder or playlist screen, or toggles the
 * check while the contextual bar is open. Long presses go through toggleChecked in
 * AbsMultiSelectAdapter, which accepts only ordinary playlists. The overflow button hands its row
 * to the callback set with setMenuClickCallBack, and the bar's delete action opens the delete
 * dialog for every checked playlist.
 */
package com.welnotec.music.player.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.adapter.base.AbsMultiSelectAdapter;
import com.welnotec.music.player.dialogs.DeletePlaylistDialog;
import com.welnotec.music.player.helper.menu.PlaylistMenuHelper;
import com.welnotec.music.player.interfaces.CabHolder;
import com.welnotec.music.player.model.AbsCustomPlaylist;
import com.welnotec.music.player.model.Playlist;
import com.welnotec.music.player.ui.activities.PlaylistDetailActivity;
import com.welnotec.music.player.youtube.bean.FolderBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.ui.activity.YoutubeFolderActivity;

import java.util.List;

/**
 * Playlists in rows with their song counts, YouTube folders with their video counts. A tap opens
 * the playlist or folder, the overflow button its sheet, a long press checks a playlist for deleting.
 */
public class PlaylistAdapter extends AbsMultiSelectAdapter<PlaylistAdapter.ViewHolder, Playlist> {

    public interface MenuClickCallBack {
        void menuClick(View view, Playlist playlist, int position);
    }

    protected final AppCompatActivity activity;
    /**
     * Held by reference and not copied; replace it through swapDataSet so that every row is
     * redrawn.
     */
    protected List<Playlist> dataSet;
    protected int itemLayoutRes;
    /**
     * Separate from the inherited menuClickCallBack, so setting this one does not register the
     * toolbar update that runs when the contextual bar closes.
     */
    private MenuClickCallBack playlistMenuClickCallBack;

    public PlaylistAdapter(AppCompatActivity activity, List<Playlist> dataSet, @LayoutRes int itemLayoutRes, @Nullable CabHolder cabHolder) {
        // This menu is shown on the contextual bar while playlists are checked.
        super(cabHolder, R.menu.menu_playlists_selection);
        this.activity = activity;
        this.dataSet = dataSet;
        this.itemLayoutRes = itemLayoutRes;
    }

    public List<Playlist> getDataSet() {
        return dataSet;
    }

    public void swapDataSet(List<Playlist> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    public void setMenuClickCallBack(MenuClickCallBack menuClickCallBack) {
        this.playlistMenuClickCallBack = menuClickCallBack;
    }

    /**
     * Re-fills the first row, whose song count may have changed.
     */
    public void initHeaderFunc(View headerView) {
        // An empty list leaves the header view as it is.
        if (!dataSet.isEmpty()) {
            bind(headerView, dataSet.get(0));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(itemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bind(holder.itemView, dataSet.get(position));
    }

    /**
     * Shared by list rows and the header view, so it reads only from the view and playlist it is
     * given.
     */
    private void bind(View itemView, Playlist playlist) {
        // A YouTube folder shows its video count, and the default one the name its screen gives it.
        ((TextView) itemView.findViewById(R.id.title)).setText(FolderBean.DEFAULT_NAME.equals(playlist.name) ? activity.getString(R.string.favorite_songs) : playlist.name);
        if (playlist instanceof FolderBean) {
            ((TextView) itemView.findViewById(R.id.text)).setText(String.valueOf(((FolderBean) playlist).itemCount));
        } else {
            // Loads the playlist's songs on every bind just to count them. The count then picks
            // the plural form, e.g. 1 gives the singular string and 3 the plural, and both are
            // formatted with the number.
            int count = PlaylistMenuHelper.getPlaylistSongs(activity, playlist).size();
            ((TextView) itemView.findViewById(R.id.text)).setText(activity.getResources().getQuantityString(R.plurals.x_songs, count, count));
        }
        // Rebinding after a toggle or after the bar closes sets or clears the activated look of
        // checked rows.
        itemView.setActivated(isChecked(playlist));
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    protected Playlist getIdentifier(int position) {
        // Smart playlists and YouTube folders aren't deleted from the selection, so they are never checked.
        Playlist playlist = position >= 0 && position < dataSet.size() ? dataSet.get(position) : null;
        // Positions outside the list, such as -1 from getAdapterPosition when the row is not laid
        // out, also give null, and toggleChecked then returns false.
        return playlist instanceof AbsCustomPlaylist || playlist instanceof FolderBean ? null : playlist;
    }

    @Override
    protected void onMultipleItemAction(MenuItem menuItem, List<Playlist> selection) {
        // The selection is the copy built in onCabItemClicked, so the dialog keeps it after the
        // checks are cleared.
        if (menuItem.getItemId() == R.id.action_delete_playlist) {
            DeletePlaylistDialog.create(selection).show(activity.getSupportFragmentManager(), "DELETE_PLAYLIST");
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // A negative position means the row is no longer bound to an item, so the tap is
                // dropped.
                if (position < 0) return;
                // While the bar is open a tap toggles instead of opening; on a folder or smart
                // playlist the toggle does nothing, because their identifier is null.
                if (isInQuickSelectMode()) {
                    toggleChecked(position);
                } else if (dataSet.get(position) instanceof FolderBean) {
                    // The folder screen receives only the folder's name, not the object.
                    activity.startActivity(new Intent(activity, YoutubeFolderActivity.class).putExtra(Constants.FOLDER_NAME, dataSet.get(position).name));
                } else {
                    activity.startActivity(new Intent(activity, PlaylistDetailActivity.class)
                            .putExtra(PlaylistDetailActivity.EXTRA_PLAYLIST, dataSet.get(position)));
                }
            });
            // Returns toggleChecked's result, so a press on an uncheckable row, or one made with
            // no contextual bar, is not consumed.
            itemView.setOnLongClickListener(v -> toggleChecked(getAdapterPosition()));
            itemView.findViewById(R.id.menu).setOnClickListener(v -> {
                int position = getAdapterPosition();
                // Checks the position as the row tap does; with no callback set, the button does
                // nothing.
                if (position >= 0 && playlistMenuClickCallBack != null) {
                    playlistMenuClickCallBack.menuClick(v, dataSet.get(position), position);
                }
            });
        }
    }
}
