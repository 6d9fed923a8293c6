/*
 * Builds the start screen: a ViewPager with the library page first and the YouTube page second,
 * switched by two tab texts that bindTabs keeps in sync, plus search, favourites and theme
 * buttons. On every resume it checks the storage permission and posts the result on EventBus for
 * the library pages. A grant from the permission dialog also triggers a media store reload. The
 * theme dialog saves the chosen index in preferences and repaints the main layout at once.
 */
package com.welnotec.music.player.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telrovex.PromoteSdk;
import com.welnotec.music.player.App;
import com.welnotec.music.player.R;
import com.welnotec.music.player.adapter.ChangeThemeAdapter;
import com.welnotec.music.player.event.BaseEvent;
import com.welnotec.music.player.ui.activities.base.AbsSlidingMusicPanelActivity;
import com.welnotec.music.player.ui.fragments.mainactivity.library.LibraryFragment;
import com.welnotec.music.player.util.Tool;
import com.welnotec.music.player.youtube.adapter.ViewPagerListAdapter;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.ui.activity.YoutubeFavoriteActivity;
import com.welnotec.music.player.youtube.ui.fragment.YoutubeFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import studio.zenbeno.util.StudioUtil;

/**
 * The launcher screen: the local library and the YouTube home as two pages, with buttons for
 * search, YouTube favourites and the theme chooser.
 */
public class MainActivity extends AbsSlidingMusicPanelActivity {
    /** The request code AbsLibCustomFragment asks the storage permission with. */
    public static final int REQUEST_CODE_PERMISSION = 100;

    /**
     * Its current page index decides the search mode: 0 is the library page.
     */
    public ViewPager mVpMain;
    /**
     * Kept in a field so the item click listener can dismiss it.
     */
    public AlertDialog mThemeDialog;

    @Override
    public View createContentView() {
        return wrapSlidingMusicPanel(R.layout.activity_main);
    }

    @Override
    public View getViewToChangeTheme() {
        return findViewById(R.id.layout_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(new LibraryFragment());
        pages.add(new YoutubeFragment());
        mVpMain = findViewById(R.id.vp_main);
        mVpMain.setAdapter(new ViewPagerListAdapter(getSupportFragmentManager(), pages));
        // With two pages the limit is 1, so both fragments stay alive while the other page is
        // shown.
        mVpMain.setOffscreenPageLimit(pages.size() - 1);
        bindTabs(mVpMain, new TextView[]{findViewById(R.id.tv_tab_library), findViewById(R.id.tv_tab_youtube)});

        findViewById(R.id.iv_search).setOnClickListener(v -> {
            // The library page opens the local search, the YouTube page the online one.
            Intent intent = new Intent(this, SearchActivity.class);
            // Example: page 0 (library) puts 1 in the extra, and page 1 puts 0.
            intent.putExtra(Constants.SEARCH_MODE, mVpMain.getCurrentItem() == 0 ? 1 : 0);
            startActivity(intent);
        });
        findViewById(R.id.iv_favorite).setOnClickListener(v -> startActivity(new Intent(this, YoutubeFavoriteActivity.class)));
        findViewById(R.id.iv_theme).setOnClickListener(v -> showChangeThemeDialog());

        // The entry ad is shown only on a fresh start with no saved state, and only when the
        // policy prompt call returns false.
        if (savedInstanceState == null && !StudioUtil.showPromptPolicyDialogIfNecessary(this, R.drawable.ic_launcher, null)) {
            PromoteSdk.showEnterAd(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted, so the library pages exist when it arrives.
        getWindow().getDecorView().post(this::postStoragePermissionState);
        // The flag is cleared before the dialog is shown, so each time it is set the rate dialog
        // is offered at most once.
        if (App.sShowRateDialog) {
            App.sShowRateDialog = false;
            Tool.showRateDialogIfNecessaryNoExit(this);
        }
    }

    private boolean postStoragePermissionState() {
        // Checked on every call rather than cached, so a permission revoked in settings is noticed
        // on the next resume.
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Exactly one of the two events is posted on each call, and the return value lets callers
        // act on a grant.
        EventBus.getDefault().post(granted ? BaseEvent.CommonEvent.HAS_STORAGE_PERMISSION : BaseEvent.CommonEvent.LACK_STORAGE_PERMISSION);
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // HAS_STORAGE_PERMISSION is posted here already, so only the reload of resetCurrentFragment is left.
        if (requestCode == REQUEST_CODE_PERMISSION && postStoragePermissionState()) {
            // onMediaStoreChanged reaches every added AbsMusicServiceFragment, nested ones
            // included, so the library pages reload their data.
            onMediaStoreChanged();
        }
    }

    /** Reloads the library pages, e.g. once the storage permission is granted. */
    public void resetCurrentFragment() {
        // Posts the grant event without checking the permission, unlike
        // postStoragePermissionState, and then reloads the fragments.
        EventBus.getDefault().post(BaseEvent.CommonEvent.HAS_STORAGE_PERMISSION);
        onMediaStoreChanged();
    }

    public void showChangeThemeDialog() {
        // The saved index preselects the adapter's item; it is 0 when no theme has been chosen
        // yet.
        int serial = PreferenceManager.getDefaultSharedPreferences(this).getInt(Constants.THEME_SERIAL, 0);
        ChangeThemeAdapter adapter = new ChangeThemeAdapter(serial);
        View view = getLayoutInflater().inflate(R.layout.dialog_change_theme, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_theme);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        // The listener is set after show(), but clicks only arrive through the main thread
        // afterwards, so mThemeDialog is already assigned when one comes.
        mThemeDialog = new AlertDialog.Builder(this).setTitle(R.string.change_theme).setView(view).show();
        adapter.setOnItemClickListener(position -> {
            // Saved before the repaint so other screens pick the theme up on their next resume;
            // the position is used directly as an index into THEME_RESOURCE.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(Constants.THEME_SERIAL, position).apply();
            getViewToChangeTheme().setBackgroundResource(THEME_RESOURCE[position]);
            mThemeDialog.dismiss();
        });
    }

    /** Tab texts that switch the pager, the current one shown selected. */
    public static void bindTabs(final ViewPager viewPager, final TextView[] tabs) {
        // Sets the first selection from the pager's current item, since the listener below only
        // fires on later page changes.
        for (int i = 0; i < tabs.length; i++) {
            // Copied once per iteration because the lambda cannot capture the changing loop
            // counter.
            final int page = i;
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(page));
            tabs[i].setSelected(i == viewPager.getCurrentItem());
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: selecting page 1 of two marks tabs[1] as selected and tabs[0] as not.
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setSelected(i == position);
                }
            }
        });
    }
}
