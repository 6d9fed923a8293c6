/*
 * Adds storage-permission handling, grid size and palette settings, and padding by item layout to
 * a library page that shows a RecyclerView. Tapping the allow button either asks for the
 * permissions again or opens the app's system settings page. Both of those return with
 * REQUEST_CODE_PERMISSION, and if read access is then granted, MainActivity resets the current
 * fragment. EventBus events, received between onAttach and onDetach, switch the lack-permission
 * layout on or off, and checkIsEmpty keeps the empty view hidden while that layout shows.
 * Subclasses load, save and apply the grid size and palette flag; the setAndSave methods cache
 * each value, persist it, then apply it.
 */
package com.welnotec.music.player.ui.fragments.mainactivity.library.pager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnotec.music.player.R;
import com.welnotec.music.player.event.BaseEvent;
import com.welnotec.music.player.ui.activities.MainActivity;
import com.welnotec.music.player.util.DensityUtil;
import com.welnotec.music.player.util.ScreenUtil;
import com.welnotec.music.player.youtube.listener.OnTouchScaleListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class AbsLibCustomFragment<A extends RecyclerView.Adapter, LM extends RecyclerView.LayoutManager>
        extends AbsLibRecFragment<A, LM> {

    //权限请求
    public final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The same code is sent with the permission request and the settings intent, so both result
     * callbacks can recognise the return.
     */
    public final int REQUEST_CODE_PERMISSION = 100;
    //无权限时
    @BindView(R.id.layout_lack_permission)
    public View mLayoutLack;
    @BindView(R.id.btn_allow_permission)
    public TextView mTvAllow;

    public int gridSize;
    public boolean usePalette;
    public boolean usePaletteInitialized;

    @LayoutRes
    public int currentLayoutRes;

    /**
     * Only the first entry, read access, is checked; write access does not affect the refresh.
     */
    private void checkToRefreshSongData() {
        //check whether the required permissions are granted by the user
        int permissionState = ContextCompat.checkSelfPermission(getActivity(), STORAGE_PERMISSIONS[0]);
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            ((MainActivity) getActivity()).resetCurrentFragment();
        }
    }

    @OnClick(R.id.btn_allow_permission)
    public void allowPermission() {
        // When a rationale may be shown, the system dialog can still appear, so the permissions
        // are requested again. Otherwise the user may have chosen not to be asked again, so the
        // app details settings screen is opened instead.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), STORAGE_PERMISSIONS[0])) {
            ActivityCompat.requestPermissions(getActivity(), STORAGE_PERMISSIONS, REQUEST_CODE_PERMISSION);
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, REQUEST_CODE_PERMISSION);
        }
    }

    public void applyRecyclerViewPaddingForLayoutRes(@NonNull RecyclerView recyclerView, @LayoutRes int layoutRes) {
        // The factor is 1 for the grid layout and 0 otherwise, so list layouts get no padding. For
        // example, if dip2px returns 3 px, a grid gets 12 px on the left, top and right and 0 at
        // the bottom.
        final int itemPadding = DensityUtil.dip2px(getContext(), 1) * (layoutRes == R.layout.item_grid ? 1 : 0);
        recyclerView.setPadding(itemPadding * 4, itemPadding * 4, itemPadding * 4, itemPadding * 0);
    }

    public boolean canUsePalette() {
        return getItemLayoutRes() == R.layout.item_grid;
    }

    @Override
    public void checkIsEmpty() {
        super.checkIsEmpty();
        // Keeps the empty view from showing on top of the visible lack-permission layout.
        if (empty != null && mLayoutLack != null && mLayoutLack.getVisibility() == View.VISIBLE) {
            empty.setVisibility(View.GONE);
        }
    }

    public final int getGridSize() {
        // The field is overwritten with 1 on every call, so this ignores any size set earlier and
        // any value from loadGridSize.
        gridSize = 1;
        return gridSize;
    }

    @LayoutRes
    public int getItemLayoutRes() {
        final int gridSize = getGridSize();
        // With the grid size fixed at 1, item_grid is chosen only when the list-column resource
        // for the current orientation is below 1.
        return gridSize > getMaxGridSizeForList() ? R.layout.item_grid : R.layout.item_list;
    }

    public int getMaxGridSize() {
        return isLandscape() ? getResources().getInteger(R.integer.max_columns_land) : getResources().getInteger(R.integer.max_columns);
    }

    public int getMaxGridSizeForList() {
        return isLandscape() ? getActivity().getResources().getInteger(R.integer.default_list_columns_land) : getActivity().getResources().getInteger(R.integer.default_list_columns);
    }

    /**
     * EventBus sends every CommonEvent to both subscribers, so each one filters for its own value.
     */
    @Subscribe
    public void hasStoragePermission(BaseEvent.CommonEvent event) {
        if (event.equals(BaseEvent.CommonEvent.HAS_STORAGE_PERMISSION)) {
            if (mLayoutLack != null) {
                mLayoutLack.setVisibility(View.GONE);
            }
        }
    }

    public final boolean isLandscape() {
        return ScreenUtil.isLandscape(getResources());
    }

    @Subscribe
    public void lackStoragePermission(BaseEvent.CommonEvent event) {
        if (event.equals(BaseEvent.CommonEvent.LACK_STORAGE_PERMISSION)) {
            if (empty != null) {
                empty.setVisibility(View.GONE);
            }
            if (mLayoutLack != null) {
                mLayoutLack.setVisibility(View.VISIBLE);
                // The scale-on-touch listener is attached each time this event arrives, replacing
                // the previous one.
                mTvAllow.setOnTouchListener(new OnTouchScaleListener());
            }
        }
    }

    public abstract int loadGridSize();

    public abstract int loadGridSizeLand();

    public abstract boolean loadUsePalette();

    public final void notifyLayoutResChanged(@LayoutRes int layoutRes) {
        currentLayoutRes = layoutRes;

        // May be null before the view exists; onViewCreated then applies the padding.
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            applyRecyclerViewPaddingForLayoutRes(recyclerView, currentLayoutRes);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            checkToRefreshSongData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            checkToRefreshSongData();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until notifyLayoutResChanged runs, currentLayoutRes is 0, which is not item_grid, so the
        // first padding is zero.
        applyRecyclerViewPaddingForLayoutRes(getRecyclerView(), currentLayoutRes);
    }

    public abstract void saveGridSize(int gridSize);

    public abstract void saveGridSizeLand(int gridSizeLand);

    public abstract void saveUsePalette(boolean usePalette);

    public void setAndSaveGridSize(final int gridSize) {
        // The layout resource is read before and after the save; only a change between grid and
        // list rebuilds the layout manager and adapter, otherwise the subclass applies the new
        // size in place.
        final int oldLayoutRes = getItemLayoutRes();
        this.gridSize = gridSize;
        // Portrait and landscape sizes are stored separately, chosen by the current orientation.
        if (isLandscape()) {
            saveGridSizeLand(gridSize);
        } else {
            saveGridSize(gridSize);
        }
        if (oldLayoutRes != getItemLayoutRes()) {
            invalidateLayoutManager();
            invalidateAdapter();
        } else {
            setGridSize(gridSize);
        }
    }

    public void setAndSaveUsePalette(boolean usePalette) {
        this.usePalette = usePalette;
        saveUsePalette(usePalette);
        setUsePalette(usePalette);
    }

    public abstract void setGridSize(int gridSize);

    public abstract void setUsePalette(boolean usePalette);

    public final boolean usePalette() {
        // Loads the saved flag on first use only; later calls return the cached value, which
        // setAndSaveUsePalette keeps current.
        if (!usePaletteInitialized) {
            usePalette = loadUsePalette();
            usePaletteInitialized = true;
        }
        return usePalette;
    }
}
