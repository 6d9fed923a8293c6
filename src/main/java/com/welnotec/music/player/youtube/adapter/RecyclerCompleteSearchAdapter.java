/*
 * Backs a list of search suggestion strings that the owner fills with addDatas and empties with
 * clear, each of which redraws the whole list. Tapping a row passes that row's string to the
 * OnSearchItemClickListener given at construction.
 */
package com.welnotec.music.player.youtube.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.listener.OnSearchItemClickListener;

import java.util.ArrayList;

public class RecyclerCompleteSearchAdapter extends RecyclerView.Adapter<RecyclerCompleteSearchAdapter.MyViewHolder> {
    public ArrayList<String> mSearchList;
    public OnSearchItemClickListener mItemClickListener;

    public RecyclerCompleteSearchAdapter(OnSearchItemClickListener itemClickListener) {
        // Starts from an empty list, so addDatas can append straight away.
        this(new ArrayList<>(), itemClickListener);
    }

    public RecyclerCompleteSearchAdapter(ArrayList<String> searchList, OnSearchItemClickListener itemClickListener) {
        mSearchList = searchList;
        mItemClickListener = itemClickListener;
    }

    /**
     * Appends after any existing entries rather than replacing them, so showing a fresh set of
     * suggestions takes clear first.
     */
    public void addDatas(ArrayList<String> datas) {
        mSearchList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear() {
        mSearchList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows here.
        return mSearchList == null ? 0 : mSearchList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerCompleteSearchAdapter.MyViewHolder holder, int position) {
        // Captured per bind, so the listener reports the string at this position when the row was
        // bound, even after the holder is recycled for another row.
        String search = mSearchList.get(position);
        holder.tvSearch.setText(search);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(search);
            }
        });
    }

    @Override
    public RecyclerCompleteSearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_complete_search, parent, false);
        return new RecyclerCompleteSearchAdapter.MyViewHolder(root);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSearch;

        public MyViewHolder(View itemview) {
            super(itemview);
            tvSearch = itemview.findViewById(R.id.tv_complete_search);
        }
    }

}
