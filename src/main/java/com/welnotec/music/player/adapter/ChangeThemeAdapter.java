/*
 * Shows one tile per theme from AbsBaseActivity's resource arrays and marks at most one chosen
 * tile. mChoosePos holds the choice. A tap moves it, redraws every row through
 * notifyDataSetChanged and then reports the position to the optional listener.
 */
package com.welnotec.music.player.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsBaseActivity;
import com.welnotec.music.player.youtube.listener.OnRecyclerItemClickListener;

public class ChangeThemeAdapter extends RecyclerView.Adapter<ChangeThemeAdapter.MyViewHolder>{
    /**
     * Index of the chosen tile. -1, or any value outside the list, leaves every tile unmarked.
     */
    public int mChoosePos = -1;

    public OnRecyclerItemClickListener mOnItemClickListener;

    public ChangeThemeAdapter(int pos) {
        mChoosePos = pos;
    }

    @Override
    public int getItemCount() {
        // The count comes from THEME_RESOURCE but images come from PREVIEW_SMALL_RESOURCE, so the
        // preview array must be at least as long.
        return AbsBaseActivity.THEME_RESOURCE.length;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.ivTheme.setImageResource(AbsBaseActivity.PREVIEW_SMALL_RESOURCE[position]);
        if (position == mChoosePos) {
            holder.ivChoose.setImageResource(R.drawable.ic_theme_chosen);
        } else {
            // The mark is cleared explicitly because a recycled holder may still show it from the
            // row it last held.
            holder.ivChoose.setImageDrawable(null);
        }

        // The click handler captures the bound position. The full notifyDataSetChanged rebinds
        // every row, so the old mark is cleared and the new one is drawn before the listener is
        // told.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChoosePos = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_change_theme, parent, false);
        return new MyViewHolder(v);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivTheme, ivChoose;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivTheme = itemView.findViewById(R.id.iv_theme);
            ivChoose = itemView.findViewById(R.id.iv_choose);
        }
    }
}
