/*
 * Builds and keeps up the foreground notification for the YouTube playback service. It uses a
 * small and an expanded custom layout, and their buttons send a broadcast restricted to this
 * package that a receiver routes back to the service. init must run first: it stores the service,
 * builds the four receivers, and creates the channel, layouts, notification and Glide targets.
 * update fills in the titles and calls start, which recolours the layouts, registers the receivers
 * once and puts the service in the foreground; stop undoes this. loadThumbnail downloads the
 * current thumbnail, and the handler turns the decoded bitmap into a broadcast so the receiver
 * sets the image and posts the notification again.
 */
package com.welnotec.music.player.youtube.service.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.NotificationTarget;
import com.welnotec.music.player.R;
import com.welnotec.music.player.ui.activities.MainActivity;
import com.welnotec.music.player.util.PreferenceUtil;
import com.welnotec.music.player.util.ScreenUtil;
import com.welnotec.music.player.youtube.bean.MsgBean;
import com.welnotec.music.player.youtube.bean.VideoBean;
import com.welnotec.music.player.youtube.global.Constants;
import com.welnotec.music.player.youtube.http.OkHttp;
import com.welnotec.music.player.youtube.service.YoutubeService;
import com.welnotec.music.player.youtube.util.ComponentUtils;
import com.welnotec.music.player.youtube.view.CustomDialog;
import com.kabouzeid.appthemehelper.util.ColorUtil;
import com.kabouzeid.appthemehelper.util.MaterialValueHelper;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class YoutubeNotification
{
    public static final String NOTIFY_CHANNEL_ID = "channel_youtube";
    public static final String NOTIFY_CHANNEL_NAME = "channel_youtube_service";
    /**
     * Shared by startForeground and both NotificationTargets, so an image load through either
     * target updates the same shown notification.
     */
    public static final int NOTIFY_ID = 123;

    /**
     * Assigned in init and dereferenced by every other method, so init must run before anything
     * else.
     */
    public YoutubeService service;
    public Notification notification;
    public RemoteViews notificationLayout;
    public RemoteViews notificationLayoutBig;
    public NotificationTarget target;
    public NotificationTarget targetBig;

    public Bitmap mNotifyBitmap;
    /**
     * A Handler built without a Looper binds to the thread that constructs this object. onResponse
     * posts message 0 from the OkHttp thread, and this handler sends an ACTION_BUTTON broadcast
     * carrying R.id.image, so mRemoteReceiver applies the bitmap on the receiver's thread.
     */
    public Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent();
            intent.setAction(Constants.ACTION_BUTTON);
            intent.setPackage(service.getPackageName());
            intent.putExtra(Constants.BUTTON_ID, R.id.image);
            try
            {
                // The broadcast is only sent while the service is running; any exception from the
                // check or the send is printed and dropped.
                if (ComponentUtils.isServiceRunning(service, YoutubeService.class))
                    service.sendBroadcast(intent);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * Latest thumbnail request, kept so a newer loadThumbnail or a retry can cancel or replace it.
     */
    public Call mNotifyBitmapCall;

    /**
     * Set by stop and cleared by update or setStopped; while true, start still recolours the
     * layouts but neither registers receivers nor shows the notification.
     */
    public boolean stopped;

    /**
     * Written by the screen on/off receivers and reset to false whenever receivers are registered
     * or unregistered.
     */
    public boolean isScreenOff;
    /**
     * Guards both directions so each receiver is registered and unregistered at most once;
     * unregisterReceiver throws for a receiver that is not registered.
     */
    public boolean registered;

    // 监听通知栏按钮点击
    public BroadcastReceiver mRemoteReceiver;
    // 监听亮屏
    public BroadcastReceiver mScreenOnReceiver;
    // 监听锁屏
    public BroadcastReceiver mScreenOffReceiver;
    // 监听解锁
    public BroadcastReceiver mScreenUnlockedReceiver;

    /**
     * The receivers are only built here; they are registered later by start. create calls
     * linkButtons, which reads the service, so the service must be assigned first.
     */
    public synchronized void init(YoutubeService service)
    {
        this.service = service;
        initNotificationReceiver();
        create();
    }

    /**
     * 创建通知
     */
    private synchronized void create()
    {
        createNotifyChannel();

        notificationLayout = new RemoteViews(service.getPackageName(), R.layout.notification);
        notificationLayoutBig = new RemoteViews(service.getPackageName(), R.layout.notification_big);

        Intent action = new Intent(service, MainActivity.class);
        action.putExtra(Constants.ENTER_SAVING_MODE, false);
        action.putExtra(Constants.ENTER_FROM_SERVICE, true);
        action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 2000 keeps this activity intent apart from the broadcast codes 0 to 4.
        // linkButtons reuses this content intent as the click action of the transport buttons
        // while the screen is locked.
        PendingIntent contentIntent = PendingIntent.getActivity(service, 2000, action, PendingIntent.FLAG_UPDATE_CURRENT);

        //创建基本的notification
        notification = new NotificationCompat.Builder(service, NOTIFY_CHANNEL_ID)
                //小图标
                .setSmallIcon(R.drawable.ic_notification)
                //点击通知的时候的行为
                .setContentIntent(contentIntent)

                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

                .setContent(notificationLayout)
                .setCustomBigContentView(notificationLayoutBig)

                .build()
        ;

        // Both targets point at R.id.image in their own layout but share the notification and
        // NOTIFY_ID, so an image delivered to either one updates the one notification.
        target = new NotificationTarget(
                service,
                notificationLayout,
                R.id.image,
                notification,
                NOTIFY_ID);

        targetBig = new NotificationTarget(
                service,
                notificationLayoutBig,
                R.id.image,
                notification,
                NOTIFY_ID);

        // 点击事件
        linkButtons(ScreenUtil.isScreenLocked(service));
    }


    /**
     * 创建通知 channel
     */
    private void createNotifyChannel() {
        // Channels exist only from API 26. There the channel's IMPORTANCE_LOW decides how
        // intrusive the notification is, and PRIORITY_MAX on the builder counts only on older
        // releases. Creating a channel again with the same id does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    NOTIFY_CHANNEL_ID,
                    NOTIFY_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 初始化通知栏接受
     */
    private void initNotificationReceiver()
    {
        // Dispatches on BUTTON_ID; a missing extra defaults to 0, matches no case and is ignored.
        // Prev, next and play/pause are checked against the lock state again here, besides
        // linkButtons routing them to the content intent while locked.
        mRemoteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final int buttonId = intent.getIntExtra(Constants.BUTTON_ID, 0);
                switch (buttonId){
                    // Quit is not handled by the service directly; it posts CLEAR_ALL_VIDEOS on
                    // the default EventBus for subscribers to act on.
                    case R.id.action_quit:
                        EventBus.getDefault().post(new MsgBean(Constants.CLEAR_ALL_VIDEOS, null));
                        break;

                    case R.id.action_prev:
                        //上一首
                        if (!ScreenUtil.isScreenLocked(service))
                            service.playPreviousVideo();
                        break;

                    case R.id.action_next:
                        //下一首
                        if (!ScreenUtil.isScreenLocked(service))
                            service.playNextVideo(false);
                        break;

                    case R.id.action_play_pause:
                        //播放或暂停
                        if (!ScreenUtil.isScreenLocked(service))
                            service.togglePlay();
                        break;

                    // Passes the negation of the current state, so each tap flips favourite, even
                    // while the screen is locked.
                    case R.id.action_favorite:
                        //Favorite
                        service.toggleFavorite(!service.isFavorite());
                        break;

                    // Reached only through mHandler after a thumbnail download. The button id
                    // doubles as the image view id. start then posts the notification again,
                    // because RemoteViews changes show only after a new post.
                    case R.id.image:
                        notificationLayout.setImageViewBitmap(buttonId, mNotifyBitmap);
                        notificationLayoutBig.setImageViewBitmap(buttonId, mNotifyBitmap);
                        start();
                        break;
                }
            }
        };

        // Only clears the flag; buttons are restored on unlock, not on screen on.
        mScreenOnReceiver = new BroadcastReceiver()
        {
            public void onReceive(Context context, Intent intent)
            {
                isScreenOff = false;
            }
        };

        // Shows the prompt only if something was playing, but calls playOrPause(false) in every
        // case. It then points the transport buttons at the app and posts the notification again
        // so the rewiring takes effect.
        mScreenOffReceiver = new BroadcastReceiver()
        {
            public void onReceive(Context context, Intent intent)
            {
                isScreenOff = true;

                if (service.isPlaying()){
                    CustomDialog.showScreenOffPrompt(service);
                }

                service.playOrPause(false);

                linkButtons(true);
                start();
            }
        };
        // ACTION_USER_PRESENT arrives after the keyguard is dismissed, which restores
        // broadcast-driven buttons and posts the notification again.
        mScreenUnlockedReceiver = new BroadcastReceiver()
        {
            public void onReceive(Context context, Intent intent)
            {
                linkButtons(false);
                start();
            }
        };
    }

    /**
     * 注册通知栏广播接受者
     */
    private void registerNotificationReceiver()
    {
        if (registered)
            return;
        registered = true;
        isScreenOff = false;

        IntentFilter remoteControlFilter = new IntentFilter();
        remoteControlFilter.addAction(Constants.ACTION_BUTTON);
        // The button receiver is registered as not exported; the button intents name this package,
        // so they still reach it. The screen broadcasts below come from the system and are
        // delivered only to receivers registered at runtime.
        ContextCompat.registerReceiver(service, mRemoteReceiver, remoteControlFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter screenOnFilter = new IntentFilter();
        screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
        service.registerReceiver(mScreenOnReceiver, screenOnFilter);

        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        service.registerReceiver(mScreenOffReceiver, screenOffFilter);

        IntentFilter screenUnlockedFilter = new IntentFilter();
        screenUnlockedFilter.addAction(Intent.ACTION_USER_PRESENT);
        service.registerReceiver(mScreenUnlockedReceiver, screenUnlockedFilter);
    }

    private void unregisterNotificationReceiver()
    {
        if (!registered)
            return;
        // The flag is cleared before the calls, so a throwing unregister is not retried by a later
        // stop.
        registered = false;
        isScreenOff = false;

        service.unregisterReceiver(mRemoteReceiver);
        service.unregisterReceiver(mScreenOnReceiver);
        service.unregisterReceiver(mScreenOffReceiver);
        service.unregisterReceiver(mScreenUnlockedReceiver);
    }

    /**
     * 设置背景
     */
    private void setBackgroundColor(int color)
    {
        // 背景
        notificationLayout.setInt(R.id.root, "setBackgroundColor", color);
        // setInt calls the named method by reflection on the root view of each layout, so the name
        // must match a View method taking an int.
        notificationLayoutBig.setInt(R.id.root, "setBackgroundColor", color);
    }

    /**
     * 设置元素颜色
     */
    private void setNotificationContent(boolean isDark)
    {
        // The flag goes straight to MaterialValueHelper for both text colours; start passes true
        // for a transparent background, otherwise whether the background is light.
        int primaryColor = MaterialValueHelper.getPrimaryTextColor(service, isDark);
        int secondaryColor = MaterialValueHelper.getSecondaryTextColor(service, isDark);

        // Small
        notificationLayout.setTextColor(R.id.title, primaryColor);
        notificationLayout.setTextColor(R.id.text, secondaryColor);

        // Icons are reset on every call, so the play/pause icon follows isPlaying at the moment
        // start runs. The small layout has no favourite button.
        notificationLayout.setImageViewResource(R.id.action_prev, R.drawable.ic_skip_previous_white_24dp);
        notificationLayout.setImageViewResource(R.id.action_next, R.drawable.ic_skip_next_white_24dp);
        notificationLayout.setImageViewResource(R.id.action_play_pause,
                service.isPlaying() ? R.drawable.ic_notification_pause : R.drawable.ic_notification_play);
        notificationLayout.setImageViewResource(R.id.action_quit, R.drawable.ic_notification_close);

        // Big
        notificationLayoutBig.setTextColor(R.id.title, primaryColor);
        notificationLayoutBig.setTextColor(R.id.text, secondaryColor);
        notificationLayoutBig.setTextColor(R.id.text2, secondaryColor);

        notificationLayoutBig.setImageViewResource(R.id.action_prev, R.drawable.ic_skip_previous_white_24dp);
        notificationLayoutBig.setImageViewResource(R.id.action_next, R.drawable.ic_skip_next_white_24dp);
        notificationLayoutBig.setImageViewResource(R.id.action_play_pause,
                !service.isPlaying() ? R.drawable.ic_notification_play : R.drawable.ic_notification_pause);
        // Only the expanded layout shows the favourite state, read from isFavorite each time.
        notificationLayoutBig.setImageViewResource(R.id.action_favorite,
                service.isFavorite() ? R.drawable.ic_notification_favorite : R.drawable.ic_notification_unfavorite);
        notificationLayoutBig.setImageViewResource(R.id.action_quit, R.drawable.ic_notification_close);
    }

    /**
     * One Intent is mutated for every button, and each getBroadcast gets its own request code from
     * 0 to 4. PendingIntents that differ only in extras count as the same, so a shared code with
     * FLAG_UPDATE_CURRENT would rewrite every earlier button's BUTTON_ID to the last one.
     */
    private void linkButtons(boolean screenLocked)
    {
        Intent action = new Intent(Constants.ACTION_BUTTON);
        action.setPackage(service.getPackageName());
        PendingIntent pendingIntent;

        // 取消
        action.putExtra(Constants.BUTTON_ID, R.id.action_quit);
        pendingIntent = PendingIntent.getBroadcast(service, 3, action, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationLayout.setOnClickPendingIntent(R.id.action_quit, pendingIntent);
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_quit, pendingIntent);

        // 上一首
        action.putExtra(Constants.BUTTON_ID, R.id.action_prev);
        // Example: screenLocked true makes prev, play/pause and next open MainActivity through the
        // content intent; false gives broadcasts with codes 0, 1 and 2. Quit and favourite
        // broadcast in both cases.
        pendingIntent = screenLocked ?
                notification.contentIntent :
                PendingIntent.getBroadcast(service, 0, action, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationLayout.setOnClickPendingIntent(R.id.action_prev, pendingIntent);
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_prev, pendingIntent);

        // 播放或暂停
        action.putExtra(Constants.BUTTON_ID, R.id.action_play_pause);
        pendingIntent = screenLocked ?
                notification.contentIntent :
                PendingIntent.getBroadcast(service, 1, action, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationLayout.setOnClickPendingIntent(R.id.action_play_pause, pendingIntent);
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_play_pause, pendingIntent);

        // 下一首
        action.putExtra(Constants.BUTTON_ID, R.id.action_next);
        pendingIntent = screenLocked ?
                notification.contentIntent :
                PendingIntent.getBroadcast(service, 2, action, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationLayout.setOnClickPendingIntent(R.id.action_next, pendingIntent);
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_next, pendingIntent);

        // 收藏
        action.putExtra(Constants.BUTTON_ID, R.id.action_favorite);
        pendingIntent = PendingIntent.getBroadcast(service, 4, action, PendingIntent.FLAG_UPDATE_CURRENT);
        // The favourite button exists only in the expanded layout.
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_favorite, pendingIntent);
    }

    private PendingIntent buildPendingIntent(Intent intent, int requestCode)
    {
        // Makes the same kind of broadcast PendingIntent as linkButtons, so the caller must also
        // keep request codes distinct.
        return PendingIntent.getBroadcast(service, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 开始通知
     */
    private synchronized void start()
    {
        // text colors
        int backgroundColor = Color.parseColor("#181825");
        // With the coloured-notification preference off, the background becomes transparent in
        // place of the fixed colour.
        if (!PreferenceUtil.getInstance(service).coloredNotification())
            backgroundColor = Color.TRANSPARENT;

        setBackgroundColor(backgroundColor);
        setNotificationContent(backgroundColor == Color.TRANSPARENT ? true :
                ColorUtil.isColorLight(backgroundColor));

        // The colours are applied even when stopped, so the next successful start shows the
        // current state.
        if (stopped)
            return;

        // 注册监听器
        registerNotificationReceiver();

        // 显示通知
        try {
            // Posts the notification with its current RemoteViews and makes the service
            // foreground; any failure is printed and swallowed, leaving the service as it was.
            service.startForeground(NOTIFY_ID, notification);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 停止通知
     */
    public synchronized void stop()
    {
        // Repeated calls return here, so the foreground removal and the unregister run once until
        // the flag is cleared.
        if (stopped)
            return;
        stopped = true;

        // Drops a pending thumbnail message so no image broadcast follows the stop.
        if (mHandler.hasMessages(0))
            mHandler.removeMessages(0);

        // 移除通知
        service.stopForeground(true);

        // 取消监听器
        unregisterNotificationReceiver();
    }

    /**
     * 更新通知
     */
    public synchronized void update()
    {
        VideoBean videoBean = service.getCurrentVideoBean();
        // Does nothing while there is no current video or the player is not shown, which also
        // leaves a stopped notification stopped.
        if (videoBean == null || !service.isPlayerAppeared())
            return;

        // 设置标题和艺术家

        if (TextUtils.isEmpty(videoBean.title) && TextUtils.isEmpty(videoBean.channelTitle))
        {
            // The title block is hidden only when both strings are empty; a title with an empty
            // channel name stays visible with a blank second line. text2 in the expanded layout is
            // never filled here.
            notificationLayout.setViewVisibility(R.id.media_titles, View.INVISIBLE);
            notificationLayoutBig.setViewVisibility(R.id.media_titles, View.INVISIBLE);
        }
        else
        {
            // small
            notificationLayout.setViewVisibility(R.id.media_titles, View.VISIBLE);
            notificationLayout.setTextViewText(R.id.title, videoBean.title);
            notificationLayout.setTextViewText(R.id.text, videoBean.channelTitle);

            // big
            notificationLayoutBig.setViewVisibility(R.id.media_titles, View.VISIBLE);
            notificationLayoutBig.setTextViewText(R.id.title, videoBean.title);
            notificationLayoutBig.setTextViewText(R.id.text, videoBean.channelTitle);
        }

        // This is the path that brings the notification back after stop: clearing the flag lets
        // start register the receivers and post the notification.
        stopped = false;
        start();
    }

    /**
     * 开始读取通知栏上的图片
     */
    public synchronized void loadThumbnail()
    {
        VideoBean videoBean = service.getCurrentVideoBean();
        // Same guard as update, so no download starts without a current, visible video.
        if (videoBean == null || !service.isPlayerAppeared())
            return;

        // Cancelling the previous request and its queued message keeps an older image from being
        // applied after a newer one.
        if (mNotifyBitmapCall != null)
            mNotifyBitmapCall.cancel();

        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }

        // The callbacks run on an OkHttp thread. videoBean is captured, so retries fetch the same
        // URL, and the identity check below stops a superseded request from retrying.
        mNotifyBitmapCall = OkHttp.getInstance().connect(videoBean.thumbUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only network problems of the current request are retried, with no limit. Each
                // retry replaces mNotifyBitmapCall, under the same lock as loadThumbnail, so the
                // next cancel reaches it. Other failures leave the old image in place.
                synchronized (YoutubeNotification.this) {
                    if (OkHttp.isNetworkProblem(e) && call == mNotifyBitmapCall) {
                        mNotifyBitmapCall = OkHttp.getInstance().connect(videoBean.thumbUrl, this);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = response.body().byteStream();
                // decodeStream returns null for bytes it cannot decode, and message 0 is still
                // sent with that null bitmap.
                mNotifyBitmap = BitmapFactory.decodeStream(inputStream);
                mHandler.sendEmptyMessage(0);
                // The stream is closed before the response, after the bitmap has been decoded and
                // the message sent.
                inputStream.close();
                response.close();
            }
        });
    }

    public boolean isScreenOff(){
        // Read without the lock, unlike isStopped; the value comes from the screen receivers.
        return isScreenOff;
    }

    public synchronized void setStopped(boolean stopped){
        // Setting false lets start show the notification again without going through update.
        this.stopped = stopped;
    }

    public synchronized boolean isStopped(){
        return stopped;
    }
}
