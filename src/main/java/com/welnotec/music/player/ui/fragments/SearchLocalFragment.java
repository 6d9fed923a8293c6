package com.welnotec.music.player.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.SearchActivity;

/**
 * Local page of the search screen. It only holds the list; SearchActivity's loader fills it.
 */
public class SearchLocalFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_local, container, false);
        SearchActivity activity = (SearchActivity) getActivity();
        // The empty view first: the adapter's observer reads it.
        activity.setEmptyTextView(view.findViewById(android.R.id.empty));
        activity.setRecyclerView(view.findViewById(R.id.recycler_view));
        return view;
    }
}
