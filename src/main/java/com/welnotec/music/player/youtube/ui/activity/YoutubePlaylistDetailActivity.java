/*
 * Shows the user's saved online playlists or channels under a toolbar title. The launching intent
 * carries the title as a string resource id; the resolved text is matched against two resource
 * strings to choose which fragment to show and which database query to feed it. Only the first
 * creation adds a fragment, because after recreation the fragment manager restores the existing
 * one, so only the toolbar text is set again.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.ui.fragment.YoutubeShowChannelFragment;
import com.welnotec.music.player.youtube.ui.fragment.YoutubeShowPlaylistFragment;

public class YoutubePlaylistDetailActivity extends AbsSlidingMusicPanelActivity {

    @BindView(R.id.toolbar_text)
    public TextView mTvToolbar;

    @Override
    public View createContentView() {
        return wrapSlidingMusicPanel(R.layout.activity_youtube_playlist_detail);
    }

    @Override
    public View getViewToChangeTheme() {
        return findViewById(R.id.layout_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            FavoriteDBHelper dbHelper = new FavoriteDBHelper(this, Constants.COLLECTION_DATABASE);
            Intent intent = getIntent();
            // The extra defaults to 0, which is not a valid string id, so getString throws if the
            // intent lacks FUNCTION_NAME.
            String functionName = getString(intent.getIntExtra(Constants.FUNCTION_NAME, 0));
            mTvToolbar.setText(functionName);

            // A title that matches neither string adds no fragment, which leaves the container
            // empty.
            if (functionName.equals(getString(R.string.favorite_online_playlists))) {
                getSupportFragmentManager().beginTransaction().replace(
                        R.id.fragment,
                        YoutubeShowPlaylistFragment.newInstance(functionName, dbHelper.queryPlaylists())
                ).commit();
            } else if (functionName.equals(getString(R.string.favorite_online_channels))) {
                getSupportFragmentManager().beginTransaction().replace(
                        R.id.fragment,
                        YoutubeShowChannelFragment.newInstance(functionName, dbHelper.queryChannels())
                ).commit();
            }
        } else {
            // The toolbar's TextView does not keep its text across recreation.
            mTvToolbar.setText(getIntent().getIntExtra(Constants.FUNCTION_NAME, 0));
        }
    }
}
