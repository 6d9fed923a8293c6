/*
 * Library page base built around one RecyclerView and its empty-text view. onViewCreated asks the
 * subclass for a layout manager and an adapter, attaches both, and shows or hides the empty text
 * by the adapter's item count. An observer on each adapter repeats that check on every full data
 * change. invalidateAdapter and invalidateLayoutManager swap in fresh instances from the same
 * factory methods.
 */
package com.welnotec.music.player.ui.fragments.mainactivity.library.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnotec.music.player.R;

/**
 * A library page holding one list. Subclasses make its adapter and layout manager and bind their
 * views with ButterKnife in onCreateView; the list is set up once the view exists.
 */
public abstract class AbsLibRecFragment<A extends RecyclerView.Adapter, LM extends RecyclerView.LayoutManager>
        extends AbsLibraryPagerFragment {
    /**
     * Bound by AbsLibRecFragment_ViewBinding, so the page's layout must contain this id.
     */
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(android.R.id.empty)
    public TextView empty;

    private A adapter;
    private LM layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager is made before the adapter and both exist before the list gets them.
        layoutManager = createLayoutManager();
        initAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        checkIsEmpty();
    }

    private void initAdapter() {
        adapter = createAdapter();
        // Only full data changes (notifyDataSetChanged) re-run the empty check.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                checkIsEmpty();
            }
        });
    }

    public void checkIsEmpty() {
        // Null before binding or after unbind, when there is nothing to update.
        if (empty != null) {
            empty.setText(getEmptyMessage());
            // Example: an adapter with 0 items shows the message; with 5 the view is gone.
            empty.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void invalidateAdapter() {
        // A fresh adapter gets its own observer; the old one is no longer set on the list.
        initAdapter();
        checkIsEmpty();
        recyclerView.setAdapter(adapter);
    }

    public void invalidateLayoutManager() {
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
    }

    public A getAdapter() {
        return adapter;
    }

    public LM getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @StringRes
    public abstract int getEmptyMessage();

    @LayoutRes
    public int getLayoutRes() {
        return R.layout.fragment_main_activity_recycler_view;
    }

    /** The page's button, e.g. "create playlist" on the playlists page. */
    public void initPlayButtonEvent() {
    }

    @NonNull
    public abstract A createAdapter();

    @NonNull
    public abstract LM createLayoutManager();
}
