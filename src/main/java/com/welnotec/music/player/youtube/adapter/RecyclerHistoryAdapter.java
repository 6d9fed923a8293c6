/*
 * Binds a list of keyword strings to rows; each row has a tap handler and a delete handler, and
 * both call the listener. The adapter works on the list it was given, so addDatas, clear and row
 * deletion also change the caller's list.
 */
package com.welnotec.music.player.youtube.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.listener.OnSearchItemClickListener;

import java.util.ArrayList;

/**
 * Lists past search keywords. A row tap hands the keyword to the listener; the delete control
 * reports it for deletion and drops the row.
 */
public class RecyclerHistoryAdapter extends RecyclerView.Adapter<RecyclerHistoryAdapter.MyViewHolder> {
    public ArrayList<String> mHistoryList;
    public OnSearchItemClickListener mItemClickListener;

    public RecyclerHistoryAdapter(ArrayList<String> historyList, OnSearchItemClickListener itemClickListener) {
        // Both click handlers call the listener without a null check, so it must be non-null.
        mHistoryList = historyList;
        mItemClickListener = itemClickListener;
    }

    public void addDatas(ArrayList<String> datas) {
        mHistoryList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear() {
        mHistoryList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mHistoryList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The handlers capture the keyword rather than the position, because positions shift after
        // a deletion.
        final String keyword = mHistoryList.get(position);
        holder.tvHistory.setText(keyword);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(keyword);
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time. With duplicate keywords the first match is
                // removed, and a keyword that is already gone is skipped.
                int index = mHistoryList.indexOf(keyword);
                if (index != -1) {
                    mHistoryList.remove(index);
                    // Only that row is notified, so the rows below move up without rebinding, and
                    // their captured keywords stay correct.
                    notifyItemRemoved(index);
                }
                // The listener is told even when the keyword was no longer in the list.
                mItemClickListener.onDeleteHistory(keyword);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_history, parent, false);
        return new MyViewHolder(root);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvHistory;
        public ImageView ivDelete;

        public MyViewHolder(View itemview) {
            super(itemview);
            tvHistory = itemview.findViewById(R.id.tv_history);
            ivDelete = itemview.findViewById(R.id.iv_delete);
        }
    }
}
