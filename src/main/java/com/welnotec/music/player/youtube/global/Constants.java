/*
 * Holds the app's fixed strings: YouTube Data API and web endpoint prefixes, query fragments, key
 * names, and database table and column names. It also holds a small mutable API-key rotation
 * state. URL prefixes stop right before a value (regionCode=, pageToken=, search_query=,
 * channelId=, playlistId=, id=), so callers append that value, and the '&'-led fragments add
 * further parameters. Key rotation uses three static methods that share sCurrentKeySerial:
 * getApiKey reads it to build the '&key=' suffix, changeNextKey advances it cyclically, and
 * changeUrl advances it and then rewrites the key suffix of an existing URL.
 */
package com.welnotec.music.player.youtube.global;

import java.io.File;

public class Constants {

    /**
     * Prefix for a watch link; YoutubeData appends a bare video id to it when opening or sharing a
     * video.
     */
    public static final String YOUTUBE_VIDEO_BASE_URL = "https://www.youtube.com/watch?v=";
    /**
     * Most-popular chart request with 50 results per page; the region code is appended directly
     * after the trailing 'regionCode='.
     */
    public static final String SEARCH_LATEST_BASE_URL = "https://www.googleapis.com/youtube/v3/videos?part=snippet%2CcontentDetails%2Cstatistics&chart=mostPopular&maxResults=50&regionCode=";
    /**
     * Next-page form of the chart request: the page token goes right after 'pageToken=', and any
     * region must then be added with REGION_CODE.
     */
    public static final String SEARCH_LATEST_WITH_TOKEN_BASE_URL = "https://www.googleapis.com/youtube/v3/videos?part=snippet%2CcontentDetails%2Cstatistics&chart=mostPopular&maxResults=50&pageToken=";
    /**
     * Has no trailing parameter, so every addition, such as an id list or the key from getApiKey,
     * must start with '&'.
     */
    public static final String VIDEO_BASE_URL = "https://www.googleapis.com/youtube/v3/videos?part=snippet%2CcontentDetails%2Cstatistics";
    /**
     * The three search-page prefixes differ only in their fixed sp value, and each ends with
     * 'search_query='. The query is appended exactly as given, so any URL encoding must happen
     * before it is appended.
     */
    public static final String YOUTUBE_SEARCH_VIDEO_BASE_URL = "https://www.youtube.com/results?sp=EgIQAVAU&search_query=";
    public static final String YOUTUBE_SEARCH_PLAYLIST_BASE_URL = "https://www.youtube.com/results?sp=EgIQA1AU&search_query=";
    public static final String YOUTUBE_SEARCH_CHANNEL_BASE_URL = "https://www.youtube.com/results?sp=EgIQAlAU&search_query=";
    /**
     * Ends without a dangling parameter, so the query text and any other parameters are appended
     * as '&name=value' pairs.
     */
    public static final String YOUTUBE_COMPLETE_SEARCH_BASE_URL = "https://clients1.google.com/complete/search?client=youtube";
    public static final String PLAYLIST_IN_CHANNEL_BASE_URL = "https://www.googleapis.com/youtube/v3/playlists?part=snippet%2CcontentDetails&maxResults=50&channelId=";
    public static final String PLAYLIST_ITEM_BASE_URL = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=";
    /**
     * Unlike PLAYLIST_ITEM_BASE_URL, this form ends in 'pageToken=', so a next-page request
     * appends the token first and then PLAYLIST_ID followed by the playlist id.
     */
    public static final String PLAYLIST_ITEM_WITH_TOKEN_BASE_URL = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&pageToken=";
    /**
     * Asks only for contentDetails; the comma-separated or single video id is appended after
     * 'id='.
     */
    public static final String VIDEO_DURATION_BASE_URL = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails&id=";

    /**
     * Each fragment starts with '&', so it can only follow a prefix that already contains '?'. All
     * of them except the next two need a value appended.
     */
    public static final String PAGE_TOKEN = "&pageToken=";
    public static final String REGION_CODE = "&regionCode=";
    /**
     * This fragment already carries its value, so it is appended as a whole.
     */
    public static final String VIDEO_CATEGORY_ID = "&videoCategoryId=10";
    public static final String PLAYLIST_ID = "&playlistId=";
    public static final String CHANNEL_ID = "&channelId=";
    public static final String MAX_RESULTS = "&maxResults=50";

    /**
     * Mutable and unassigned here, so it stays null until other code sets it.
     */
    public static File sHttpCacheFile;

    /**
     * The order of this array is the rotation order. changeNextKey cycles through its indexes, so
     * adding or removing entries changes which index wraps back to 0.
     */
    public static final String[] API_KEYS = {
        "",
        "",
        ""
    };
    /**
     * Index into API_KEYS read by getApiKey. It is public and mutable, so any direct write must
     * keep it within 0 to API_KEYS.length - 1, or getApiKey throws ArrayIndexOutOfBoundsException.
     */
    public static int sCurrentKeySerial = 0;
    /**
     * Counts how many times the key has been rotated; changeNextKey raises it by one on every
     * call.
     */
    public static int sErrorTimes = 0;

    /**
     * The pre-increment and modulo wrap the index. With three keys, serial 2 becomes 3 % 3 = 0, so
     * the rotation never leaves the array.
     */
    public static void changeNextKey() {
        // default case 0 : 0 -> 1
        sCurrentKeySerial = (++sCurrentKeySerial) % API_KEYS.length;
        sErrorTimes ++;
    }

    /**
     * Rotates first, so the serial and error count advance even if the rewrite below fails. With
     * serial 0, a URL ending in '&key=' plus the key at index 0 comes back ending in '&key=' plus
     * the key at index 1.
     */
    public static String changeUrl(String oldUrl) {
        changeNextKey();
        // Keeps everything before the first '&key='. Anything after the key is dropped, so the key
        // must be the last parameter. A URL without '&key=' makes indexOf return -1, and substring
        // then throws StringIndexOutOfBoundsException.
        String headUrl = oldUrl.substring(0, oldUrl.indexOf("&key="));
        String newUrl = headUrl + getApiKey();
        return newUrl;
    }

    /**
     * Returns the whole '&key=' fragment rather than the bare key, so callers append it directly
     * to a URL that already has a query string.
     */
    public static String getApiKey() {
        return "&key=" + API_KEYS[sCurrentKeySerial];
    }

    /**
     * From here on the values are plain string keys with no logic. A sender and a receiver find a
     * value only if both use the same constant.
     */
    public static final String ACTION_BUTTON = "ACTION_BUTTON";
    public static final String BUTTON_ID = "BUTTONS_ID";

    public static final String PLAYLIST_LIST = "PLAYLIST_LIST";
    public static final String PLAYLIST_BEAN = "PLAYLIST_BEAN";
    public static final String CHANNEL_LIST = "CHANNEL_LIST";
    public static final String CHANNEL_BEAN = "CHANNEL_BEAN";
    public static final String VIDEO_LIST = "VIDEO_LIST";
    public static final String VIDEO_BEAN = "VIDEO_BEAN";
    public static final String VIDEO_POS = "VIDEO_POS";

    public static final String ENTER_FROM_SERVICE = "ENTER_FROM_SERVICE";
    
    public static final String SEARCH_MODE = "SEARCH_MODE";
    public static final String CREATE_PLAYLIST_TYPE = "createPlaylistType";

    public static final String FUNCTION_NAME = "FUNCTION_NAME";
    public static final String LOAD_NEW_VIDEO = "loadNewVideo";
    public static final String CHANGE_PLAYBACK_QUALITY = "changePlaybackQuality";
    public static final String PLAYBACK_QUALITY = "playbackQuality";
    public static final String TOGGLE_FAVORITE_VIDEO = "toggleFavoriteVideo";
    public static final String UPDATE_FAVORITE_VIDEO = "updateFavoriteVideo";
    public static final String CLEAR_ALL_VIDEOS = "clearAllVideos";
    public static final String QUIT_MUSIC = "quitMusic";
    public static final String PLAY_NEXT = "playNext";
    public static final String REMOVE_FROM_QUEUE = "removeFromQueue";
    public static final String REMOVE_FROM_FOLDER = "removeFromFolder";
    public static final String DISMISS_SCREEN_OFF_PROMPT = "dismissScreenOffPrompt";
    public static final String SHOW_SCREEN_OFF_PROMPT = "showScreenOffPrompt";
    public static final String DISMISS_AD_DIALOG = "dismissAdDialog";
    public static final String SHOW_AD_DIALOG = "showAdDialog";
    public static final String DISMISS_OPTIONS = "dismissOptions";
    public static final String MIGHT_BE_MOVABLE = "mightBeMovable";
    public static final String CHECK_TO_MOVABLE = "checkToMovable";
    public static final String HIDE_YOUTUBE_PLAYER = "hideYoutubePlayer";
    public static final String UPDATE_FOLDER = "updateFolder";
    public static final String UPDATE_CHANNEL = "updateChannel";
    public static final String UPDATE_PLAYLIST = "updatePlaylist";
    public static final String TURN_ON_BATTERY_SAVER_MODE = "turnOnBatterySaverMode";
    public static final String PLAYER_POS_X = "playerPosX";
    public static final String PLAYER_POS_Y = "playerPosY";
    public static final String LAST_USE_ARTISTS = "lastUseArtists";
    public static final String LAST_USE_TIME = "lastUseTime";

    // record if using power saver mode
    public static final String ENTER_SAVING_MODE = "ENTER_SAVING_MODE";
    public static final String FRAGMENT_TITLE = "FRAGMENT_TITLE";

    public static final String TOP_TRACKS_REGION_CODE = "TOP_TRACKS_REGION_CODE";
    public static final String TOP_TRACKS_BEAN = "TOP_TRACKS_BEAN";

    public static final String FOLDER_NAME = "FOLDER_NAME";

    ////////   sp database     ///////////////
    public static final String THEME_SERIAL = "themeSerial";
    public static final String API_KEY_SERIAL = "apiKeySerial";

    /**
     * Set from outside this class and null until then; nothing here derives them.
     */
    public static String sSHA1;
    public static String sPkgName;

    // AWS s3
    public static final String AWS_S3_BASE_URL = "https://media-store.example/";
    /**
     * Each of these prefixes ends with '/', so a file name is appended directly. The genres JSON
     * location below has no trailing slash and is used whole.
     */
    public static final String AWS_S3_NEW_RELEASE_BASE_URL = "https://media-store.example/new_release/";
    public static final String AWS_S3_GENRES_VIDEO_BASE_URL = "https://media-store.example/genres/video/";
    public static final String AWS_S3_GENRES_PLAYLIST_BASE_URL = "https://media-store.example/genres/playlist/";
    public static final String AWS_S3_YOUTUBE_GENRES_JSON_URL = "https://media-store.example/youtube_genres";
    public static final String AWS_S3_ARTIST_VIDEO_BASE_URL = "https://media-store.example/artist/video/";
    public static final String AWS_S3_ARTIST_PLAYLIST_BASE_URL = "https://media-store.example/artist/playlist/";
    public static final String AWS_S3_TOP_TRACKS_BASE_URL = "https://media-store.example/top_tracks/";

    // sqlite database
    public static final String COLLECTION_DATABASE = "collection_database";
    /**
     * These table and column names become part of the stored schema, so changing a value stops it
     * from matching databases created earlier.
     */
    public static final String PLAYLIST_TABLE = "playlist_table";
    public static final String VIDEO_TABLE = "video_table";
    public static final String CHANNEL_TABLE = "channel_table";
    public static final String FOLDER_TABLE = "folder_table";
    public static final String HISTORY_DATABASE = "history_database";
    public static final String HISTORY_TABLE = "history_table";
    public static final String TABLE_ID = "";
    public static final String TABLE_PLAYLIST_ID = "playlist_id";
    public static final String TABLE_CHANNEL_ID = "channel_id";
    public static final String TABLE_VIDEO_ID = "video_id";
    public static final String TABLE_FOLDER_ITEM_COUNT = "folder_item_count";
    public static final String TABLE_FOLDER_ADDED_MILLIS = "folder_added_millis";
    public static final String TABLE_VIDEO_CHANNEL_TITLE = "video_channel_title";
    public static final String TABLE_VIDEO_TITLE = "video_name";
    public static final String TABLE_VIDEO_DURATION = "video_duration";
    public static final String TABLE_VIDEO_VIEW_COUNT = "video_view_count";
    public static final String TABLE_VIDEO_DESCRIPTION = "video_description";
    public static final String TABLE_VIDEO_THUMB_URL = "video_thumb_url";
    public static final String TABLE_PLAYLIST_TITLE = "playlist_title";
    public static final String TABLE_CHANNEL_TITLE = "channel_title";
    public static final String TABLE_FOLDER_NAME = "folder_name";
    public static final String TABLE_PLAYLIST_THUMB_URL = "playlist_thumb_url";
    public static final String TABLE_CHANNEL_THUMB_URL = "channel_thumb_url";
    public static final String TABLE_PLAYLIST_ITEM_COUNT = "playlist_item_count";
    public static final String TABLE_CHANNEL_VIDEO_COUNT = "channel_video_count";
    public static final String TABLE_HISTORY_NAME = "history_name";

}
