// Stand-in for com.oubowu.stickyitemdecoration.RecyclerViewAdapter, an adapter over
// StickyHeadEntity rows: each row's item type is its view type, the subclass names the layout of
// each type and binds the row's data.
package com.oubowu.stickyitemdecoration;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerViewAdapter<T, V extends StickyHeadEntity<T>> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final List<V> mData;

    public RecyclerViewAdapter(List<V> data) {
        mData = data;
    }

    public List<V> getData() {
        return mData;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int viewType, int position, T item);

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindData(holder, holder.getItemViewType(), position, mData.get(position).getData());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
