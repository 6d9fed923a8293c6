/*
 * Wraps a RecyclerView adapter around one ViewState. getItemCount and getItemViewType derive the
 * visible rows from that state and the subclass's data size. onCreateViewHolder maps each view
 * type to a layout the subclass names, and onBindViewHolder sends each holder to the bind hook for
 * its type. Subclasses supply the layouts, the data size, one holder factory and the bind hooks,
 * and they change state through the show methods.
 */
package com.welnotec.music.player.youtube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter that shows its rows, or one placeholder row (no data / no network), or its rows
 * with a loading-more footer after them. View types: NORMAL_TYPE for rows unless a subclass
 * picks others, the state's ordinal for the placeholder and footer rows.
 */
public abstract class MultiStateRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public enum ViewState {
        NORMAL, NO_DATA, NO_NETWORK, LOADING_MORE
    }

    private static final int NORMAL_TYPE = ViewState.NORMAL.ordinal();

    private final Context mContext;
    private ViewState mViewState = ViewState.NORMAL;

    public MultiStateRecyclerAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A change of state redraws the whole list, so the row notifications a caller sends next
     * cannot disagree with the placeholder row that came or went.
     */
    public void setViewState(ViewState viewState) {
        if (mViewState != viewState) {
            mViewState = viewState;
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike setViewState, these always notify, even when the state is unchanged, so they also
     * refresh the list after its data has changed.
     */
    public void showNormal() {
        mViewState = ViewState.NORMAL;
        notifyDataSetChanged();
    }

    public void showNoData() {
        mViewState = ViewState.NO_DATA;
        notifyDataSetChanged();
    }

    public void showNoNetwork() {
        mViewState = ViewState.NO_NETWORK;
        notifyDataSetChanged();
    }

    public void showLoadingMore() {
        mViewState = ViewState.LOADING_MORE;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The placeholder states show exactly one row whatever the data size; in LOADING_MORE with
        // 10 rows the count is 11.
        switch (mViewState) {
            case NO_DATA:
            case NO_NETWORK:
                return 1;
            case LOADING_MORE:
                return getDataListSize() + 1;
            default:
                return getDataListSize();
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (mViewState) {
            case NO_DATA:
            case NO_NETWORK:
                return mViewState.ordinal();
            case LOADING_MORE:
                // The footer sits just past the data, for example at position 10 when there are 10
                // rows; earlier positions are ordinary rows.
                if (position == getDataListSize()) {
                    return ViewState.LOADING_MORE.ordinal();
                }
                return getNormalItemViewType(position);
            default:
                return getNormalItemViewType(position);
        }
    }

    /**
     * NORMAL's ordinal is 0 and the other states use 1 to 3, so an override must not return 1 to
     * 3, or those rows would get the placeholder or footer layout.
     */
    public int getNormalItemViewType(int position) {
        return NORMAL_TYPE;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutRes;
        if (viewType == ViewState.NO_DATA.ordinal()) {
            layoutRes = bindNoDataLayoutRes();
        } else if (viewType == ViewState.NO_NETWORK.ordinal()) {
            layoutRes = bindNoNetworkLayoutRes();
        } else if (viewType == ViewState.LOADING_MORE.ordinal()) {
            layoutRes = bindLoadingMoreLayoutRes();
        } else {
            layoutRes = bindNormalLayoutRes(viewType);
        }
        // One holder class serves every layout. The view is inflated with the parent's layout
        // params but not attached, because RecyclerView attaches it itself.
        return onCreateViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The holder's own type is used rather than the current state, so each holder is bound by
        // the hook that matches the layout it was inflated with.
        int viewType = holder.getItemViewType();
        if (viewType == ViewState.NO_DATA.ordinal()) {
            onBindNoDataHolder(holder, position);
        } else if (viewType == ViewState.NO_NETWORK.ordinal()) {
            onBindNoNetworkHolder(holder, position);
        } else if (viewType == ViewState.LOADING_MORE.ordinal()) {
            onBindLoadingMoreHolder(holder, position);
        } else {
            onBindNormalHolder(holder, position);
        }
    }

    public abstract int bindNormalLayoutRes(int viewType);

    public abstract int bindNoDataLayoutRes();

    public abstract int bindNoNetworkLayoutRes();

    public abstract int bindLoadingMoreLayoutRes();

    public abstract int getDataListSize();

    public abstract VH onCreateViewHolder(View itemView);

    public abstract void onBindNormalHolder(VH holder, int position);

    public abstract void onBindNoDataHolder(VH holder, int position);

    public abstract void onBindNoNetworkHolder(VH holder, int position);

    public abstract void onBindLoadingMoreHolder(VH holder, int position);
}
