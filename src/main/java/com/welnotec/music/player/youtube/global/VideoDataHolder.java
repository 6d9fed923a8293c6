/*
 * Keeps one process-wide video list that is replaced wholesale and read through class-level
 * synchronized methods.
 */
package com.welnotec.music.player.youtube.global;

import com.welnotec.music.player.youtube.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoDataHolder {
    public static List<VideoBean> videoList = new ArrayList<>();
    
    /**
     * Clears the list before copying, so passing the held list itself leaves it empty.
     */
    public static synchronized void setVideoList(List<VideoBean> list) {
        clear();
        videoList.addAll(list);
    }

    /**
     * Hands out the shared list itself; changes made through it bypass the lock.
     */
    public static synchronized List<VideoBean> getVideoList() {
        return videoList;
    }

    public static synchronized void clear() {
        videoList.clear();
    }
}
