/*
 * Builds the app's styled MaterialDialog variants: the builder sets the shared text and button
 * colours, and build() adds a rounded background. Static helpers each build and show one dialog.
 * They cover adding to, creating, renaming and deleting local playlists, picking playback quality
 * or playlist kind, asking for overlay or write-settings permission, and prompting about the
 * screen-off mode. Playlist changes go through a FavoriteDBHelper on the collection database and
 * are announced on the default EventBus as an UPDATE_FOLDER message plus an UPDATE_PLAYLIST_COUNT
 * event, so subscribers can refresh. Most helpers set an overlay window type so the dialog can
 * appear above other apps, which needs the overlay permission requested here.
 */
package com.welnotec.music.player.youtube.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welnotec.music.player.R;
import com.welnotec.music.player.dialogs.CreatePlaylistDialog;
import com.welnotec.music.player.event.BaseEvent;
import com.welnotec.music.player.youtube.bean.FolderBean;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.database.FavoriteDBHelper;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.util.UIUtils;
import com.jaedongchicken.ytplayer.model.PlaybackQuality;
import com.yanzhenjie.permission.AndPermission;

import ezy.assist.compat.SettingsCompat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomDialog extends MaterialDialog.Builder {
    /**
     * Set by the screen-off prompt's show listener and cleared by its dismiss listener; while it
     * is true, showScreenOffPrompt returns without building a dialog. Being static, it is shared
     * across every context.
     */
    public static boolean sIsScreenOffPromptDialogShowing = false;

    /**
     * Colours set here apply to every dialog built from this builder, before any helper adds its
     * title, items or buttons.
     */
    public CustomDialog(@NonNull Context context) {
        super(context);
        titleColor(Color.WHITE);
        contentColor(Color.WHITE);
        positiveColor(Color.parseColor("#FEDF00"));
        negativeColor(Color.parseColor("#808184"));
        neutralColor(Color.parseColor("#FEDF00"));
        widgetColor(Color.parseColor("#FFC107"));
        choiceWidgetColor(context.getResources().getColorStateList(R.color.dialog_widget_seletor));
    }

    @Override
    public MaterialDialog build() {
        // Constructs the dialog from this builder directly so its window background can be
        // replaced with the rounded drawable before it is returned; callers then adjust the window
        // type and show it.
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_corner_dialog);
        return dialog;
    }

    /**
     * 显示选择添加到列表的对话框
     * @param context
     * @param videoBean
     */
    public static void showAddToPlaylistDialog(final Context context, final VideoBean videoBean) {
        // Row 0 is always the new-playlist action and row i is folder i-1; for example, folders A
        // and B give [new, A, B], and picking row 2 targets B.
        final FavoriteDBHelper dbHelper = new FavoriteDBHelper(context, Constants.COLLECTION_DATABASE);
        List<FolderBean> folderList = dbHelper.queryFolders();
        CharSequence[] charSequences = new CharSequence[folderList.size()+1];
        charSequences[0] = context.getString(R.string.action_new_playlist);
        for (int i=1; i<charSequences.length; i++) {
            charSequences[i] = folderList.get(i-1).name;
        }
        MaterialDialog dialog = new CustomDialog(context)
                .title(R.string.add_playlist_title)
                .items(charSequences)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(@NonNull MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which == 0) {
                            // The video is passed on so the newly created folder gets it as its
                            // first entry.
                            CustomDialog.showCreatePlaylistDialog(context, videoBean);
                        } else {
                            // With no video, choosing an existing folder does nothing.
                            if (videoBean != null) {
                                // The folder is found by its shown text, so folder names act as
                                // the keys.
                                String folderName = text.toString();
                                // A video already in the folder is not added again and the count
                                // stays unchanged; otherwise the count rises by 1 to match the
                                // insert.
                                if (!dbHelper.containsVideo(folderName, videoBean)) {
                                    dbHelper.insertVideo(folderName, videoBean);
                                    dbHelper.updateFolderItemCount(folderName, 1);
                                    Toast.makeText(context, R.string.add_to_playlist_successfully, Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new MsgBean(Constants.UPDATE_FOLDER, null));
                                    EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
                                } else {
                                    Toast.makeText(context, R.string.video_exist_in_playlist, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                })
                .build();

        // The window type is set after build and before show. On API 26 and later
        // TYPE_APPLICATION_OVERLAY is used, because the system alert type is no longer usable
        // there for app overlays.
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * 显示分辨率选项
     * @param context
     */
    public static void showChangePlaybackQualityDialog(final Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored value is an index into youtube_playback_quality and defaults to the ordinal
        // of PlaybackQuality.auto, so the default selects the auto row only if the array lists it
        // at that position.
        final int quality = sharedPreferences.getInt(Constants.PLAYBACK_QUALITY, PlaybackQuality.auto.ordinal());

        final Resources resources = context.getResources();
        String[] qualityArray = resources.getStringArray(R.array.youtube_playback_quality);

        // alwaysCallSingleChoiceCallback makes each tap run the callback at once, since this
        // dialog has no positive button to confirm with.
        MaterialDialog dialog = new CustomDialog(context)
                .title(R.string.change_quality)
                .negativeText(android.R.string.cancel)
                .items(qualityArray)
                .itemsCallbackSingleChoice(quality, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Compared with the value read when the dialog opened, so choosing the
                        // current row writes and posts nothing. A change stores the index and
                        // posts it in a CHANGE_PLAYBACK_QUALITY message.
                        if (which != quality) {
                            sharedPreferences.edit().putInt(Constants.PLAYBACK_QUALITY, which).apply();
                            MsgBean msgBean = new MsgBean(Constants.CHANGE_PLAYBACK_QUALITY, which);
                            EventBus.getDefault().post(msgBean);
                        }
                        // Returning true accepts the choice so the radio selection moves.
                        return true;
                    }
                })
                .alwaysCallSingleChoiceCallback()
                .build();

        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    /**
     * 显示选择创建playlist的方式
     * @param context
     * @param fragmentManager
     */
    public static void showChooseCreatePlaylistTypeDialog(final Context context, final FragmentManager fragmentManager) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Index of the kind last chosen, 0 for online and 1 for local, preselected so the dialog
        // reopens on the previous choice.
        final int createPlaylistType = sharedPreferences.getInt(Constants.CREATE_PLAYLIST_TYPE, 0);

        final List<String> typeList = new ArrayList<>();
        typeList.add(context.getString(R.string.create_online_playlist));
        typeList.add(context.getString(R.string.create_local_playlist));

        MaterialDialog dialog = new CustomDialog(context)
                .title(R.string.create_playlist_title)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.dialog_continue)
                .items(typeList)
                .itemsCallbackSingleChoice(createPlaylistType, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Without alwaysCallSingleChoiceCallback, this runs when Continue is
                        // pressed; it saves the choice before opening the matching creation flow.
                        sharedPreferences.edit().putInt(Constants.CREATE_PLAYLIST_TYPE, which).apply();
                        if (which == 0) {
                            // With a null video, the new folder is created empty.
                            showCreatePlaylistDialog(context, null);
                        } else if (which == 1) {
                            // The local kind opens a separate fragment dialog, which is why a
                            // FragmentManager is needed.
                            CreatePlaylistDialog.create().show(fragmentManager, "CREATE_PLAYLIST");
                        }
                        return true;
                    }
                })
                .build();

        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        dialog.show();
    }

    /**
     * 显示创建列表对话框
     */
    public static void showCreatePlaylistDialog(final Context context, final VideoBean videoBean) {
        final FavoriteDBHelper dbHelper = new FavoriteDBHelper(context, Constants.COLLECTION_DATABASE);
        final MaterialDialog dialog = new CustomDialog(context)
                .title(R.string.new_playlist_title)
                .customView(R.layout.layout_dialog_edit_text_create_folder, false)
                .positiveText(R.string.create_action)
                .negativeText(android.R.string.cancel)
                .build();
        // The positive button's listener is replaced so the dialog stays open on invalid input; it
        // is dismissed only after a folder is created.
        final EditText etFolderName = dialog.getCustomView().findViewById(R.id.et_folder_name);
        // 防止dialog自动消失
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name of only spaces counts as empty and surrounding spaces are not
                // stored.
                String folderName = etFolderName.getText().toString().trim();
                if (!TextUtils.isEmpty(folderName)) {
                    // Existing names are rejected, which keeps folder names unique.
                    if (!dbHelper.containsFolder(folderName)) {
                        dbHelper.insertFolder(folderName);
                        int resId;
                        if (videoBean != null) {
                            dbHelper.insertVideo(folderName, videoBean);
                            // The count starts at 1 because the video was inserted with the
                            // folder.
                            dbHelper.updateFolderItemCount(folderName, 1);
                            resId = R.string.create_and_add_to_playlist_successfully;
                        } else {
                            resId = R.string.create_playlist_successfully;
                        }
                        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new MsgBean(Constants.UPDATE_FOLDER, null));
                        EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, R.string.exist_folder_name, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.cannot_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Opens the keyboard on the name field once the dialog is visible.
                UIUtils.showSoftInput(context, etFolderName);
            }
        });

        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        dialog.show();
    }

    /**
     * 显示删除列表对话框
     * @param context
     * @param folderName
     */
    public static void showDeletePlaylistDialog(final Context context, final String folderName) {
        final FavoriteDBHelper dbHelper = new FavoriteDBHelper(context, Constants.COLLECTION_DATABASE);
        // The folder name is inserted into an HTML-formatted string resource so it can be styled
        // within the message.
        Spanned spanned = Html.fromHtml(context.getString(R.string.content_delete_playlist, folderName));
        // No overlay window type is set here, so this dialog keeps its default window type.
        new CustomDialog(context)
                .title(R.string.delete_playlist_title)
                .content(spanned)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.delete_action)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Deletes the folder row and then its videos; this runs only from the
                        // delete button.
                        dbHelper.deleteFolder(folderName);
                        dbHelper.deleteVideos(folderName);
                        EventBus.getDefault().post(new MsgBean(Constants.UPDATE_FOLDER, null));
                        EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
                    }
                })
                .show();
    }

    /**
     * 显示重命名列表对话框
     * @param context
     * @param folderName
     */
    public static void showRenamePlaylistDialog(final Context context, final String folderName) {
        final FavoriteDBHelper dbHelper = new FavoriteDBHelper(context, Constants.COLLECTION_DATABASE);
        final MaterialDialog dialog = new CustomDialog(context)
                .title(R.string.rename_playlist_title)
                .customView(R.layout.layout_dialog_edit_text_create_folder, false)
                .positiveText(R.string.rename_action)
                .negativeText(android.R.string.cancel)
                .build();

        final EditText etFolderName = dialog.getCustomView().findViewById(R.id.et_folder_name);
        // Prefills the current name and puts the cursor at its end.
        etFolderName.setText(folderName);
        etFolderName.setSelection(folderName.length());

        // 防止dialog自动消失
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newFolderName = etFolderName.getText().toString().trim();
                if (!TextUtils.isEmpty(newFolderName)) {
                    // Keeping the same name also fails this check, since that folder exists, and
                    // it shows the exists message.
                    if (!dbHelper.containsFolder(newFolderName)) {
                        // Renames in place; the dialog closes only on success, as the button's
                        // listener was replaced.
                        dbHelper.updateFolderName(folderName, newFolderName);
                        EventBus.getDefault().post(new MsgBean(Constants.UPDATE_FOLDER, null));
                        EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, R.string.exist_folder_name, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.cannot_empty, Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Posted to the field's queue so the keyboard request runs after the current show
                // pass.
                etFolderName.post(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.showSoftInput(context, etFolderName);
                    }
                });
            }
        });

        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        dialog.show();
    }

    /**
     * 显示请求"悬浮窗口"权限对话框
     * @param context
     */
    public static void showRequestAlertPermissionDialog(final Context context) {
        // Keeps the default window type, since an overlay window would itself need the permission
        // being requested.
        new CustomDialog(context)
                .content(R.string.dialog_request_alert_permission_msg)
                .negativeText(R.string.dialog_request_permission_deny)
                .positiveText(R.string.dialog_request_permission_allow)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Allow starts the overlay-permission flow through AndPermission; deny
                        // just closes the dialog.
                        AndPermission.with(context)
                                .overlay()
                                .start();
                    }
                })
                .show();
    }

    /**
     * 显示请求"修改系统设置"权限对话框
     * @param context
     * @param resId
     * @param showOnTop
     */
    public static void showRequestWriteSettingsPermissionDialog(final Context context, int resId, boolean showOnTop) {
        // resId is the message to show; touches outside don't cancel the dialog, so the user must
        // press a button.
        MaterialDialog dialog = new CustomDialog(context)
                .content(resId)
                .negativeText(R.string.dialog_request_permission_deny)
                .positiveText(R.string.dialog_request_permission_allow)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Opens the system screen for granting the write-settings permission.
                        SettingsCompat.manageWriteSettings(context);
                    }
                })
                .canceledOnTouchOutside(false)
                .build();

        // Raised to an overlay only when showOnTop is true; otherwise it keeps its normal window
        // type.
        if (showOnTop) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        dialog.show();
    }

    /**
     * 显示暗屏提升对话框
     * @param context
     */
    public static void showScreenOffPrompt(final Context context) {
        // 避免重复弹出此dialog
        if (sIsScreenOffPromptDialogShowing) {
            // A prompt that is already showing blocks another one; the flag turns true only once
            // the first prompt is actually shown.
            return;
        }
        MaterialDialog dialog = new CustomDialog(context)
                .content(R.string.dialog_offscreen_prompt)
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.dialog_offscreen_turn_on)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Turning the mode on is left to EventBus subscribers of
                        // TURN_ON_BATTERY_SAVER_MODE.
                        EventBus.getDefault().post(new MsgBean(Constants.TURN_ON_BATTERY_SAVER_MODE, null));
                    }
                })
                .showListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Show and dismiss each post an event alongside the flag change, so
                        // subscribers can track whether the prompt is visible.
                        sIsScreenOffPromptDialogShowing = true;
                        EventBus.getDefault().post(new MsgBean(Constants.SHOW_SCREEN_OFF_PROMPT, null));
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sIsScreenOffPromptDialogShowing = false;
                        EventBus.getDefault().post(new MsgBean(Constants.DISMISS_SCREEN_OFF_PROMPT, null));
                    }
                })
                .canceledOnTouchOutside(false)
                .build();

        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        dialog.show();
    }
}
