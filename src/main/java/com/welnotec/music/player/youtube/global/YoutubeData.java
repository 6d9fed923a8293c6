/*
 * Loads bundled asset files that are XOR-decoded with the MD5 of their own asset name, parses the
 * JSON inside, and turns it into lists of channel, playlist and chart beans. Each loader opens the
 * stream, decodes it, parses it and closes the stream in a finally block. I/O and JSON errors are
 * printed and swallowed, so callers get an empty or partly filled list instead of an exception.
 * The genres loader prefers a file at App.YOUTUBE_GENRES_JSON_PATH over the asset, but decodes
 * both the same way. The remaining helpers read the default locale's language and open or share a
 * YouTube watch link.
 */
package com.welnotec.music.player.youtube.global;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.welnotec.music.player.App;
import com.welnotec.music.player.R;
import com.welnotec.music.player.youtube.bean.ChannelBean;
import com.welnotec.music.player.youtube.bean.PlaylistBean;
import com.welnotec.music.player.youtube.bean.TopTracksBean;
import com.welnotec.music.player.youtube.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeData {

    /**
     * Each name is used both as the asset to open and as the MD5 input for its decode key.
     * Renaming one changes the key, so the asset would then decode to unreadable text.
     */
    public static final String TOP_ARTISTS_TXT = "youtube_artist";
    public static final String TOP_GENRES_TXT = "youtube_genres";
    public static final String GENRES_PLAYLIST_ID_TXT = "youtube_genres_playlist_id";
    public static final String GENRES_LOCAL_NAME_TXT = "youtube_genres_local_name";
    public static final String TOP_TRACKS_TXT = "youtube_top_tracks";

    /**
     * Used as the artist lookup key and as the chart fallback when the requested region has no
     * entry.
     */
    public static final String GLOBAL_CODE = "GLOBAL";
    public static final String DEFAULT_GENRES_REGION_CODE = "";
    public static final String MAIN_GENRES_REGION_CODE = "MAIN";

    public static ArrayList<ChannelBean> getArtistGlobalChannelList(Context context) {
        return getArtistChannelList(context, GLOBAL_CODE);
    }

    /**
     * Passes query as its own fallback, so a missing region key yields an empty list
     * (JSONException caught inside getChannelListFromJson) rather than another region's artists.
     */
    public static ArrayList<ChannelBean> getArtistChannelList(Context context, String query) {
        ArrayList<ChannelBean> channelBeans = new ArrayList<>();
        InputStream inputStream = null;
        try {
            AssetManager assetManager = context.getApplicationContext().getAssets();
            inputStream = assetManager.open(TOP_ARTISTS_TXT);
            String numbers = FileUtils.streamToString(inputStream);
            // asset text is XOR-encoded with the MD5 of its file name
            String text = FileUtils.decodeXorString(numbers, FileUtils.encodeMD5String(TOP_ARTISTS_TXT));
            channelBeans.addAll(getChannelListFromJson(text, query, query, ChannelBean.TYPE_NORMAL));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channelBeans;
    }

    /**
     * Expects an object mapping keys to arrays of objects, each with channelId, title and
     * thumbUrl. The fallback is used only when query is missing; if it is also missing,
     * getJSONArray throws and the empty list is returned.
     */
    public static ArrayList<ChannelBean> getChannelListFromJson(String text, String query, String fallbackQuery, int channelType) {
        // if query no result channel, use fallbackQuery channel
        ArrayList<ChannelBean> channelBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(text);
            JSONArray jsonArray;
            if (!jsonObject.has(query)) {
                query = fallbackQuery;
            }
            jsonArray = jsonObject.getJSONArray(query);
            // A malformed entry throws mid-loop, and beans added before it are kept. For example,
            // if the third entry lacks "title", two beans come back.
            for (int i = 0; i < jsonArray.length(); i ++) {
                JSONObject innerObject = jsonArray.getJSONObject(i);
                String channelId = innerObject.getString("channelId");
                String title = innerObject.getString("title");
                String thumbUrl = innerObject.getString("thumbUrl");
                // setChannelType returns the bean, so it can be chained, and every bean gets the
                // same type tag.
                channelBeans.add(new ChannelBean(channelId, title, thumbUrl).setChannelType(channelType));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelBeans;
    }

    /**
     * Reads the "MAIN" key of the genres data through getGenresChannelList, so a downloaded genres
     * file takes precedence over the asset.
     */
    public static ArrayList<ChannelBean> getGenresMainList(Context context) {
        return getGenresChannelList(context, MAIN_GENRES_REGION_CODE);
    }

    // playlist id in genres db
    public static String getChannelPlaylistId(Context context, String channelId) {
        InputStream inputStream = null;
        // Keeps this initial value when the channel is not in the map or reading or parsing fails.
        String playlistId = "";
        try {
            AssetManager assetManager = context.getApplicationContext().getAssets();
            inputStream = assetManager.open(GENRES_PLAYLIST_ID_TXT);
            String numbers = FileUtils.streamToString(inputStream);
            String text = FileUtils.decodeXorString(numbers, FileUtils.encodeMD5String(GENRES_PLAYLIST_ID_TXT));
            JSONObject jsonObject = new JSONObject(text);
            // The has() check avoids a JSONException for unknown channels.
            if (jsonObject.has(channelId)) {
                playlistId = jsonObject.getString(channelId);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return playlistId;
    }

    // from local top tracks
    public static ArrayList<TopTracksBean> getChartPlaylistList(Context context, String query) {
        // On success the result holds 14 beans: the region (or GLOBAL), then CHART1 to CHART13. A
        // missing or malformed key stops the loop, so if "CHART5" were absent, 5 beans (region
        // plus CHART1 to CHART4) would come back.
        ArrayList<TopTracksBean> topTracksBeans = new ArrayList<>();
        InputStream inputStream = null;
        try {
            AssetManager assetManager = context.getApplicationContext().getAssets();
            inputStream = assetManager.open(TOP_TRACKS_TXT);
            String numbers = FileUtils.streamToString(inputStream);
            String text = FileUtils.decodeXorString(numbers, FileUtils.encodeMD5String(TOP_TRACKS_TXT));
            JSONObject jsonObject = new JSONObject(text);
            if (!jsonObject.has(query)) {
                query = GLOBAL_CODE;
            }
            // Labels the bean with the resolved key, so a fallback shows as GLOBAL rather than the
            // requested code.
            topTracksBeans.add(new TopTracksBean(query, getPlaylistBeanFromJson(jsonObject, query)));
            for (int i = 1; i <= 13; i ++) {
                String key = "CHART" + i;
                topTracksBeans.add(new TopTracksBean(key, getPlaylistBeanFromJson(jsonObject, key)));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return topTracksBeans;
    }

    public static ArrayList<TopTracksBean> getTopTracksPlaylistList(Context context) {
        // Reads keys "1" to "6" from the same asset used for charts, giving up to 6 beans. It
        // stops at the first missing key, just as getChartPlaylistList does.
        ArrayList<TopTracksBean> topTracksBeans = new ArrayList<>();
        InputStream inputStream = null;
        try {
            AssetManager assetManager = context.getApplicationContext().getAssets();
            inputStream = assetManager.open(TOP_TRACKS_TXT);
            String numbers = FileUtils.streamToString(inputStream);
            String text = FileUtils.decodeXorString(numbers, FileUtils.encodeMD5String(TOP_TRACKS_TXT));
            JSONObject jsonObject = new JSONObject(text);
            for (int i = 1; i <= 6; i ++) {
                String key = i + "";
                topTracksBeans.add(new TopTracksBean(key, getPlaylistBeanFromJson(jsonObject, key)));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return topTracksBeans;
    }

    /**
     * The key must map to an array with at least four entries in the fixed order id, title,
     * thumbnail URL, item count. A missing key or a shorter array throws JSONException to the
     * caller.
     */
    public static PlaylistBean getPlaylistBeanFromJson(JSONObject jsonObject, String key) throws JSONException {
        JSONArray innerArray = jsonObject.getJSONArray(key);
        String playlistId = innerArray.getString(0);
        String playlistTitle = innerArray.getString(1);
        String thumbUrl = innerArray.getString(2);
        String playlistItemCount = innerArray.getString(3);
        return new PlaylistBean(playlistId, playlistTitle, thumbUrl, playlistItemCount);
    }

    // from local genres
    public static ArrayList<ChannelBean> getGenresChannelList(Context context, String code) {
        // Only IOException is caught here; JSON errors are handled inside getChannelListFromJson.
        ArrayList<ChannelBean> channelBeans = new ArrayList<>();
        InputStream inputStream = null;
        try {
            String text;
            File file = new File(App.YOUTUBE_GENRES_JSON_PATH);
            // inputStream is assigned only in the asset branch, so the finally block has a stream
            // to close only then.
            if (file.exists()) {
                text = FileUtils.fileToString(file);
            } else {
                AssetManager assetManager = context.getApplicationContext().getAssets();
                inputStream = assetManager.open(TOP_GENRES_TXT);
                text = FileUtils.streamToString(inputStream);
            }
            // The external file must be encoded with the same key as the bundled asset, because
            // both pass through this single decode.
            text = FileUtils.decodeXorString(text, FileUtils.encodeMD5String(TOP_GENRES_TXT));
            channelBeans.addAll(getChannelListFromJson(text, code, "", ChannelBean.TYPE_GENRES));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channelBeans;
    }

    /**
     * Returns the decoded text without parsing it. The return inside try still runs the finally
     * block, so the stream is closed.
     */
    public static String getGenresLocalNameJson(Context context) {
        InputStream inputStream = null;
        try {
            AssetManager assetManager = context.getApplicationContext().getAssets();
            inputStream = assetManager.open(GENRES_LOCAL_NAME_TXT);
            String numbers = FileUtils.streamToString(inputStream);
            String text = FileUtils.decodeXorString(numbers, FileUtils.encodeMD5String(GENRES_LOCAL_NAME_TXT));
            return text;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String getLanguage(Context context) {
        // Language code of the default locale, lower-cased before the checks below.
        String language = Locale.getDefault().getLanguage().toLowerCase();
        if (TextUtils.isEmpty(language)) {
            language = "";
        } else if (language.equals("")) {
            if (((App) context.getApplicationContext()).isCN()) {
                language = "";
            } else {
                language = "";
            }
        }
        return language;
    }

    /**
     * Opens the watch URL with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK lets it start from a
     * non-Activity context, and any failure, such as no handler, is printed and ignored.
     */
    public static void linkToYoutube(Context context, String videoId) {
        try {
            Uri uri = Uri.parse(Constants.YOUTUBE_VIDEO_BASE_URL + videoId);
            Intent goYoutube = new Intent(Intent.ACTION_VIEW, uri);
            goYoutube.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goYoutube);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a plain-text share of the watch URL in a chooser titled with R.string.share. It adds
     * FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity.
     */
    public static void shareVideo(Context context, String videoId) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.YOUTUBE_VIDEO_BASE_URL + videoId);
        shareIntent.setType("text/plain");
        Intent chooserIntent = Intent.createChooser(shareIntent, context.getString(R.string.share));
        if (!(context instanceof Activity)) {
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras on every share. If it was cancelled, the catch block starts the chooser
            // directly.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, chooserIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            context.startActivity(chooserIntent);
        }
    }

}
