/*
 * Holds one playlist's id, title, thumbnail and item count, and builds lists of playlists from two
 * sources: a JSON response with an items array, and a search results page whose script text is cut
 * down to a contents array. getPlaylistBeanListFromHtml finds that script with Jsoup and passes it
 * to dealSearchData, which appends beans to the caller's list. getNextPageTokenFromJson reads the
 * paging token from the JSON response. Beans travel between components as Parcelables.
 */
package com.welnotec.music.player.youtube.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welnotec.music.player.youtube.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PlaylistBean implements Parcelable {

    public String id;
    public String title;
    public String thumbUrl;
    /**
     * Item count stored as digit text rather than as a number.
     */
    public String itemCount;
    /**
     * Starts empty and is written and read as a string list in the parcel.
     */
    public List<String> firstThreeTitleList = new ArrayList<>();

    public PlaylistBean(String id, String title, String thumbUrl, String itemCount) {
        this.id = id;
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.itemCount = itemCount;
    }

    /**
     * Any JSONException, from bad JSON or from one item missing a key, ends the whole loop; items
     * parsed before it stay in the returned list, and later ones are lost.
     */
    public static ArrayList<PlaylistBean> getPlaylistBeanFromJson(String json) {
        ArrayList<PlaylistBean> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("items");

            for (int i = 0; i < array.length(); i++) {
                String id;
                String title;
                String thumbUrl = null;
                String itemCount;
                object = array.getJSONObject(i);
                id = object.getString("id");
                JSONObject snippet = object.getJSONObject("snippet");
                title = snippet.getString("title");
                JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                String[] styles = new String[]{
                        "standard", "high", "medium", "default",
                };
                // Take the first thumbnail that is not a "/hq1.jpg" frame
                for (String style : styles) {
                    // Priority runs standard, high, medium, then default; if no size is present,
                    // or every present URL ends in /hq1.jpg, thumbUrl stays null.
                    if (thumbnails.has(style)) {
                        String url = thumbnails.getJSONObject(style).getString("url");
                        if (!url.endsWith("/hq1.jpg")) {
                            thumbUrl = url;
                            break;
                        }
                    }
                }
                JSONObject contentDetails = object.getJSONObject("contentDetails");
                int count = contentDetails.getInt("itemCount");
                itemCount = Integer.toString(count);
                // Playlists that report zero or fewer items are left out of the list.
                if (count > 0) {
                    PlaylistBean bean = new PlaylistBean(id, title, thumbUrl, itemCount);
                    list.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Only type 1 is handled; any other type leaves jsonStr empty, so the JSONObject constructor
     * throws JSONException. Unlike the channel version, every entry is read, with no cap of ten.
     */
    public static void dealSearchData(String html, ArrayList<PlaylistBean> list, int type) throws JSONException {
        String jsonStr = "";
        if (type == 1) {
            jsonStr = html.substring(html.indexOf("{\"contents\":[{\"playlistRenderer\":"), html.indexOf("},{\"continuationItemRenderer\""));
        }
        JSONObject object = new JSONObject(jsonStr);
        JSONArray array = object.getJSONArray("contents");
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.getJSONObject(i);
            // An entry missing any key read below is logged and skipped, and the remaining entries
            // are still read.
            try {
                data = data.getJSONObject("playlistRenderer");

                String playlistId = data.getString("playlistId");

                // The URL comes from the first element of a nested thumbnails array inside the
                // first thumbnails entry.
                JSONObject thumbnail = data.getJSONArray("thumbnails").getJSONObject(0);
                String thumbUrl = thumbnail.getJSONArray("thumbnails").getJSONObject(0).getString("url");

                JSONObject title = data.getJSONObject("title");
                String titleStr = title.getString("simpleText");

                JSONObject videoCountText = data.getJSONObject("videoCountText");
                JSONArray videoRuns = videoCountText.getJSONArray("runs");
                JSONObject videoRun = videoRuns.getJSONObject(0);
                String videoCount = videoRun.getString("text");
                // Count text is reduced by StringUtils.filter with a non-digit pattern and kept as
                // a string; an empty result becomes "0".
                videoCount = StringUtils.filter(videoCount, Pattern.compile("[^0-9]")).trim();
                if (TextUtils.isEmpty(videoCount)) {
                    videoCount = "0";
                }

                PlaylistBean playlistBean = new PlaylistBean(playlistId, titleStr, thumbUrl, videoCount);
                list.add(playlistBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static ArrayList<PlaylistBean> getPlaylistBeanListFromHtml(String html) throws JSONException {
        ArrayList<PlaylistBean> list = new ArrayList<>();

        Document document = Jsoup.parse(html);
        Elements es = document.getElementsByTag("script");
        String jsonStr = "";
        // Stops at the first script that holds all three markers; without one, jsonStr ends as the
        // last script's text and the playlistRenderer check decides.
        for (int i = 0; i < es.size(); i++) {
            jsonStr = es.get(i).toString();
            if (jsonStr.contains("playlistId") && jsonStr.contains("thumbnail")
                    && jsonStr.contains("playlistRenderer")) {
                break;
            }
        }
        try {
            if (jsonStr.contains("playlistRenderer")) {
                dealSearchData(jsonStr, list, 1);
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns an empty string when the key is absent or the JSON does not parse, so callers test
     * for emptiness rather than null.
     */
    public static String getNextPageTokenFromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("nextPageToken")) {
                return object.getString("nextPageToken");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Field order matches writeToParcel; firstThreeTitleList is rebuilt as a new list.
     */
    public PlaylistBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumbUrl = in.readString();
        itemCount = in.readString();
        firstThreeTitleList = in.createStringArrayList();
    }

    public static final Creator<PlaylistBean> CREATOR = new Creator<PlaylistBean>() {
        @Override
        public PlaylistBean createFromParcel(Parcel in) {
            return new PlaylistBean(in);
        }

        @Override
        public PlaylistBean[] newArray(int size) {
            return new PlaylistBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumbUrl);
        dest.writeString(itemCount);
        dest.writeStringList(firstThreeTitleList);
    }
}
