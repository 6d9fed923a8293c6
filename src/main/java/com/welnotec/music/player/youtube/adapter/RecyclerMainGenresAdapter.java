package com.welnotec.music.player.youtube.adapter;

import android.content.Context;

import com.welnotec.music.player.youtube.bean.ChannelBean;

import java.util.ArrayList;

/**
 * Genre tiles of the YouTube home tab: the same tiles as the artist grid.
 */
public class RecyclerMainGenresAdapter extends RecyclerMainArtistAdapter {

    public RecyclerMainGenresAdapter(Context context, ArrayList<ChannelBean> genresList) {
        super(context, genresList);
    }
}
