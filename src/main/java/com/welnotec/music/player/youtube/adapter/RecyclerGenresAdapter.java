package com.welnotec.music.player.youtube.adapter;

import android.content.Context;

import com.welnotec.music.player.youtube.bean.ChannelBean;

import java.util.ArrayList;

/**
 * Genre tiles of the genres screen; its grid gives the first tiles more columns.
 */
public class RecyclerGenresAdapter extends RecyclerMainArtistAdapter {

    public RecyclerGenresAdapter(Context context, ArrayList<ChannelBean> genresList) {
        super(context, genresList);
    }
}
