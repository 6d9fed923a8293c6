/*
 * Parses a JSON response holding an items array into video entries, each taking its title,
 * description, thumbnail URL, channel title and video id from the item's snippet. The response's
 * page token is copied into every entry, so a caller can request the following page from any of
 * them.
 */
package com.welnotec.music.player.youtube.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistItemBean {

    public String nextPageToken;

    public String videoId;
    public String videoTitle;
    public String videoDescription;
    public String videoThumbUrl;
    public String videoChannelTitle;

    public PlaylistItemBean(String nextPageToken, String videoId, String videoTitle, String videoDescription, String videoThumbUrl, String videoChannelTitle) {
        this.nextPageToken = nextPageToken;
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoDescription = videoDescription;
        this.videoThumbUrl = videoThumbUrl;
        this.videoChannelTitle = videoChannelTitle;
    }

    public static ArrayList<PlaylistItemBean> getPlaylistItemBeanFromJson(String json) {
        ArrayList<PlaylistItemBean> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            // Stays empty when the response has no nextPageToken key.
            String nextPageToken = "";
            if (object.has("nextPageToken")) {
                nextPageToken = object.getString("nextPageToken");
            }
            JSONArray array = object.getJSONArray("items");

            // One item missing any key, or bad JSON, ends parsing through the outer catch; the
            // entries already added are still returned.
            for (int i = 0; i < array.length(); i++) {
                String title;
                String description;
                String videoId;
                String thumbUrl = null;
                String channelTitle;
                object = array.getJSONObject(i);
                JSONObject snippet = object.getJSONObject("snippet");
                title = snippet.getString("title");
                description = snippet.getString("description");
                JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                String[] styles = new String[]{
                        "standard", "high", "medium", "default",
                };
                // Take the first thumbnail that is not a "/hq1.jpg" frame
                for (String style : styles) {
                    // Uses the same preference as PlaylistBean: standard, high, medium, then
                    // default, skipping URLs that end in /hq1.jpg; with no match, thumbUrl stays
                    // null.
                    if (thumbnails.has(style)) {
                        String url = thumbnails.getJSONObject(style).getString("url");
                        if (!url.endsWith("/hq1.jpg")) {
                            thumbUrl = url;
                            break;
                        }
                    }
                }
                channelTitle = snippet.getString("channelTitle");
                // The video id sits under snippet.resourceId, not at the item level.
                JSONObject resourceId = snippet.getJSONObject("resourceId");
                videoId = resourceId.getString("videoId");
                PlaylistItemBean bean
                        = new PlaylistItemBean(nextPageToken, videoId, title, description, thumbUrl, channelTitle);
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
