/*
 * Keeps the checked items as identifiers supplied by subclasses through getIdentifier. It opens a
 * contextual bar from the CabHolder when the first item is checked and finishes it when the last
 * is unchecked. Subclasses call toggleChecked from long presses, and from taps while
 * isInQuickSelectMode is true, and read isChecked when binding. A bar item click hands a copy of
 * the checked items to onMultipleItemAction and finishes the bar; onCabFinished then clears the
 * checks and redraws every row.
 */
package com.welnotec.music.player.adapter.base;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.interfaces.CabHolder;
import com.welnotec.music.player.model.Song;
import com.welnotec.music.player.views.MaterialCab;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose items can be checked by long presses; while any is checked, the holder's
 * contextual bar acts on them.
 */
public abstract class AbsMultiSelectAdapter<VH extends RecyclerView.ViewHolder, I> extends RecyclerView.Adapter<VH> implements MaterialCab.Callback {

    public interface MenuClickCallBack {
        void menuClick(Song song, int position);

        /** Called when the contextual bar closes and the screen's toolbar shows again. */
        void updateToolbar();
    }

    @Nullable
    private final CabHolder cabHolder;
    private MaterialCab cab;
    /**
     * Keeps the order in which items were checked, so actions see them in the order the user
     * picked them; membership is tested with equals.
     */
    private final ArrayList<I> checked = new ArrayList<>();
    private final int menuRes;
    protected MenuClickCallBack menuClickCallBack;

    public AbsMultiSelectAdapter(@Nullable CabHolder cabHolder, @MenuRes int menuRes) {
        this.cabHolder = cabHolder;
        this.menuRes = menuRes;
    }

    public void setMenuClickCallBack(MenuClickCallBack menuClickCallBack) {
        this.menuClickCallBack = menuClickCallBack;
    }

    /**
     * Returns false when there is no contextual bar to check items with.
     */
    protected boolean toggleChecked(final int position) {
        // With no CabHolder nothing can be checked, and the false return leaves long presses
        // unconsumed.
        if (cabHolder == null) {
            return false;
        }
        I identifier = getIdentifier(position);
        if (identifier == null) {
            return false;
        }
        // remove returns false when the item was not checked, so one call either unchecks or
        // checks it, and duplicates never arise.
        if (!checked.remove(identifier)) {
            checked.add(identifier);
        }
        // Redraws this row so its activated look follows the new state.
        notifyItemChanged(position);
        if (checked.isEmpty()) {
            if (cab != null) cab.finish();
        } else if (cab == null || !cab.isActive()) {
            cab = cabHolder.openCab(menuRes, this);
        }
        return true;
    }

    protected boolean isChecked(I identifier) {
        return checked.contains(identifier);
    }

    protected boolean isInQuickSelectMode() {
        return cab != null && cab.isActive();
    }

    @Override
    public boolean onCabCreated(MaterialCab materialCab, Menu menu) {
        return true;
    }

    @Override
    public boolean onCabItemClicked(MenuItem menuItem) {
        // Copied so that later changes to checked, such as the clear in onCabFinished, do not
        // reach the action's list.
        onMultipleItemAction(menuItem, new ArrayList<>(checked));
        cab.finish();
        return true;
    }

    @Override
    public boolean onCabFinished(MaterialCab materialCab) {
        checked.clear();
        // Redraws every row, since any of them may have been checked.
        notifyDataSetChanged();
        if (menuClickCallBack != null) menuClickCallBack.updateToolbar();
        return true;
    }

    @Nullable
    protected abstract I getIdentifier(int position);

    protected abstract void onMultipleItemAction(MenuItem menuItem, List<I> selection);
}
