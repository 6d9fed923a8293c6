/*
 * Builds a scrollable artist channel directory with sticky section headers and a letter side bar.
 * On creation, a background task loads the region's hot channels and the global channel list. It
 * flattens them into header and entry items: a Hot section, one section for each letter A to Z,
 * then a # section. Only after that does it create the adapter and wire the views. The side bar
 * jumps the list to a section header, and the sticky header container reports the current section
 * back to the side bar, so both depend on the section names the task produces.
 */
package com.welnotec.music.player.youtube.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnotec.music.player.App;
import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.youtube.adapter.RecyclerArtistAdapter;
import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.global.YoutubeData;
import com.welnotec.music.player.youtube.view.SideBar;
import com.oubowu.stickyitemdecoration.StickyHeadContainer;
import com.oubowu.stickyitemdecoration.StickyHeadEntity;
import com.oubowu.stickyitemdecoration.StickyItemDecoration;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class YoutubeArtistActivity extends AbsSlidingMusicPanelActivity {

    /**
     * Created only in onPostExecute, so it stays null until loading finishes; both view listeners
     * are attached after it exists.
     */
    public RecyclerArtistAdapter mArtistAdapter;
    public SideBar mSideBar;
    /**
     * Assigned in initRecyclerView, which runs after initViews; the side bar listener reads it
     * only when touched, by which time it is set.
     */
    public LinearLayoutManager mLayoutManager;
    /**
     * Taken from the application on a fresh start and from the saved bundle after recreation, so
     * the hot section keeps the same region across configuration changes.
     */
    public String mRegionCode;
    public InitDataAsyncTask mInitDataTask;

    @Override
    public View createContentView() {
        return wrapSlidingMusicPanel(R.layout.activity_youtube_artist);
    }

    @Override
    public View getViewToChangeTheme() {
        return findViewById(R.id.layout_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRegionCode = savedInstanceState == null ? ((App) getApplication()).getRegionCode() : savedInstanceState.getString(Constants.REGION_CODE);
        mInitDataTask = new InitDataAsyncTask();
        mInitDataTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a task still running is cancelled; the isCancelled check in onPostExecute keeps a
        // cancelled result from touching the views.
        if (mInitDataTask != null && mInitDataTask.getStatus() == AsyncTask.Status.RUNNING)
            mInitDataTask.cancel(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(Constants.REGION_CODE, mRegionCode);
    }

    private class InitDataAsyncTask extends AsyncTask<Void, Void, List<StickyHeadEntity<ChannelBean>>> {

        // Item types: 2 = sticky head, 1 = channel entry
        @Override
        public List<StickyHeadEntity<ChannelBean>> doInBackground(Void... params) {

            // Both lists are fetched off the main thread; allList is consumed destructively below,
            // so each global channel lands in at most one letter section and whatever is left goes
            // under #.
            ArrayList<ChannelBean> list = YoutubeData.getArtistChannelList(YoutubeArtistActivity.this, mRegionCode);
            ArrayList<ChannelBean> allList = YoutubeData.getArtistGlobalChannelList(YoutubeArtistActivity.this);

            List<StickyHeadEntity<ChannelBean>> datas = new ArrayList<>();

            datas.add(new StickyHeadEntity<>(ChannelBean.EMPTY_CHANNEL, 2, "Hot"));

            // Hot channels keep the order they were fetched in; only letter sections are sorted.
            for (ChannelBean result : list) {
                datas.add(new StickyHeadEntity<>(result, 1, null));
            }

            // Example: with global titles "alpha", "Bravo" and "9lives", the A pass takes "alpha"
            // (titles are upper-cased before matching), the B pass takes "Bravo", and "9lives"
            // stays in allList for the # section. Every letter gets a header even when its section
            // is empty.
            for (char sideChar = 'A'; sideChar <= 'Z'; sideChar++) {
                String sideString = String.valueOf(sideChar);
                datas.add(new StickyHeadEntity<>(ChannelBean.EMPTY_CHANNEL, 2, sideString));
                ArrayList<ChannelBean> letterChannels = getChannelListStartWithStickyHead(allList, sideString);
                for (ChannelBean result : letterChannels) {
                    datas.add(new StickyHeadEntity<>(result, 1, null));
                }
            }

            // Only titles that matched no letter remain here, in fetched order, since this section
            // is not sorted.
            datas.add(new StickyHeadEntity<>(ChannelBean.EMPTY_CHANNEL, 2, "#"));
            for (ChannelBean result : allList) {
                datas.add(new StickyHeadEntity<>(result, 1, null));
            }

            return datas;
        }

        /**
         * Runs on the main thread; the adapter must exist before initViews and initRecyclerView
         * because both of their listeners call into it.
         */
        @Override
        public void onPostExecute(List<StickyHeadEntity<ChannelBean>> datas) {
            super.onPostExecute(datas);
            if (!isCancelled()) {
                mArtistAdapter = new RecyclerArtistAdapter(YoutubeArtistActivity.this, datas);
                initViews();
                initRecyclerView();
            }
        }
    }

    /**
     * Moves each channel whose upper-cased title starts with sideString out of allList into a new
     * list, using the iterator's remove so the list can shrink while it is walked. It then sorts
     * the result with a collator for the device locale rather than by raw character codes.
     */
    private ArrayList<ChannelBean> getChannelListStartWithStickyHead(ArrayList<ChannelBean> allList, String sideString) {
        ArrayList<ChannelBean> letterChannels = new ArrayList<>();
        for (Iterator<ChannelBean> iterator = allList.iterator(); iterator.hasNext(); ) {
            ChannelBean channelBean = iterator.next();
            if (channelBean.title.toUpperCase(Locale.ROOT).startsWith(sideString)) {
                letterChannels.add(channelBean);
                iterator.remove();
            }
        }
        Collections.sort(letterChannels, new Comparator<ChannelBean>() {
            @Override
            public int compare(ChannelBean o1, ChannelBean o2) {
                return Collator.getInstance(Locale.getDefault()).compare(o1.title, o2.title);
            }
        });
        return letterChannels;
    }

    /**
     * Touching a letter asks the adapter for that header's adapter position and scrolls it to the
     * top with zero offset; a result of -1 leaves the list where it is.
     */
    private void initViews() {
        TextView dialog = findViewById(R.id.tv_dialog);
        mSideBar = findViewById(R.id.sideBar);
        mSideBar.setTextView(dialog);
        mSideBar.setTouchable(true);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = mArtistAdapter.getHeadPositionInAdapter(s);
                if (position != -1) {
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                    mLayoutManager.setStackFromEnd(true);
                }
            }
        });
    }

    /**
     * The decoration pins the container for type 2 items, and the data callback fills the header
     * text for the item at pos and highlights the side bar using the position the adapter gives
     * for that header name.
     */
    private void initRecyclerView() {

        StickyHeadContainer container = findViewById(R.id.shc);
        TextView tvStickyHeader = container.findViewById(R.id.tv_sticky_header);
        ((FrameLayout.LayoutParams) tvStickyHeader.getLayoutParams()).gravity = Gravity.END;
        container.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int pos) {
                String headName = mArtistAdapter.getData().get(pos).getStickyHeadName();
                tvStickyHeader.setText(headName);
                mSideBar.setChoosePos(mArtistAdapter.getHeadPositionInList(headName));
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rv_artist);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mArtistAdapter);
        // 2 is the sticky head item type
        recyclerView.addItemDecoration(new StickyItemDecoration(container, 2));

    }

}
