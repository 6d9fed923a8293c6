// Stand-in for com.oubowu.stickyitemdecoration.RecyclerViewHolder, the view holder of
// RecyclerViewAdapter: finds the row's views by id.
package com.oubowu.stickyitemdecoration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public ImageView getImageView(int id) {
        return itemView.findViewById(id);
    }

    public RecyclerViewHolder setText(int id, CharSequence text) {
        ((TextView) itemView.findViewById(id)).setText(text);
        return this;
    }
}
