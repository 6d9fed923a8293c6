package com.welnotec.music.player.youtube.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the YouTube servers the app reads: www.googleapis.com (youtube/v3 playlistItems,
 * videos, playlists), the www.youtube.com/results search pages, the clients1.google.com
 * suggestions and the storage lists on storage.example / charts.example / media-store.example.
 * It listens on a free 127.0.0.1 port and answers from server_data.json beside it. Requests come
 * as /&lt;original host&gt;/&lt;original path&gt;?&lt;query&gt; (YoutubeServerSetting sends them so);
 * thumbnail URLs it hands out point at /thumb/ on itself, where it serves one plain image.
 * Unknown ids answer an empty list. Pages hold at most "pageSize" entries (smaller than the real
 * service's, so the dozen videos page).
 */
public class YoutubeServerStandIn {

    private static final Pattern DURATION = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    private interface Shape {
        JSONObject of(JSONObject entry) throws JSONException;
    }

    private final HttpServer mServer;
    private final String mBaseUrl;
    private final int mPageSize;
    private final Map<String, JSONObject> mVideos = new LinkedHashMap<>();
    private final Map<String, JSONObject> mChannels = new LinkedHashMap<>();
    private final Map<String, JSONObject> mPlaylists = new LinkedHashMap<>();
    private final JSONObject mStorage;
    private final byte[] mImage;

    private YoutubeServerStandIn() throws IOException, JSONException {
        try (InputStream in = YoutubeServerStandIn.class.getResourceAsStream("server_data.json")) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            mPageSize = data.getInt("pageSize");
            index(data.getJSONArray("videos"), mVideos);
            index(data.getJSONArray("channels"), mChannels);
            index(data.getJSONArray("playlists"), mPlaylists);
            mStorage = data.getJSONObject("storage");
        }
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 18; y++) {
                image.setRGB(x, y, 0x808080);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        mImage = png.toByteArray();

        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static YoutubeServerStandIn start() throws IOException {
        try {
            return new YoutubeServerStandIn();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void stop() {
        mServer.stop(0);
    }

    private static void index(JSONArray array, Map<String, JSONObject> map) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            map.put(array.getJSONObject(i).getString("id"), array.getJSONObject(i));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        int slash = path.indexOf('/', 1);
        String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
        String rest = slash < 0 ? "" : path.substring(slash);

        String type = "application/json; charset=UTF-8";
        byte[] body = null;
        try {
            switch (host) {
                case "www.googleapis.com":
                    if (rest.equals("/youtube/v3/playlistItems")) {
                        body = playlistItems(query);
                    } else if (rest.equals("/youtube/v3/videos")) {
                        body = videos(query);
                    } else if (rest.equals("/youtube/v3/playlists")) {
                        body = playlists(query);
                    }
                    break;
                case "www.youtube.com":
                    if (rest.equals("/results")) {
                        type = "text/html; charset=UTF-8";
                        body = searchPage(query.get("sp"), query.get("search_query"));
                    }
                    break;
                case "clients1.google.com":
                    if (rest.equals("/complete/search")) {
                        type = "text/javascript; charset=UTF-8";
                        body = suggestions(query.get("q"));
                    }
                    break;
                case "storage.example":
                case "charts.example":
                case "media-store.example":
                    body = storage(rest);
                    break;
                case "thumb":
                    type = "image/png";
                    body = mImage;
                    break;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        int status = 200;
        if (body == null) {
            status = 404;
            body = bytes("Not Found");
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- youtube/v3 ----

    private byte[] playlistItems(Map<String, String> query) throws JSONException {
        String id = String.valueOf(query.get("playlistId"));
        List<JSONObject> videos = new ArrayList<>();
        JSONObject playlist = mPlaylists.get(id);
        if (playlist != null) {
            videos = lookUp(playlist.getJSONArray("items"), mVideos);
        } else if (id.startsWith("UU")) {
            // A channel's uploads: "UU" + the channel id after its "UC"
            for (JSONObject video : mVideos.values()) {
                if (video.getString("channel").equals("UC" + id.substring(2))) {
                    videos.add(video);
                }
            }
        }
        // An unknown playlistId gives an empty page here, whereas the YouTube Data API answers it
        // with a 404 playlistNotFound error.
        return page(videos, query.get("pageToken"), query.get("maxResults"), this::playlistItem);
    }

    private byte[] videos(Map<String, String> query) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (String id : String.valueOf(query.get("id")).split(",")) {
            if (mVideos.containsKey(id)) {
                items.add(video(mVideos.get(id)));
            }
        }
        return bytes(new JSONObject().put("items", new JSONArray(items)).toString());
    }

    private byte[] playlists(Map<String, String> query) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject playlist : mPlaylists.values()) {
            // Only the channelId filter is read. Other filters the real playlists endpoint
            // accepts, such as id or mine, leave channelId absent here and so give an empty list.
            if (playlist.getString("channel").equals(query.get("channelId"))) {
                list.add(playlist);
            }
        }
        return page(list, query.get("pageToken"), query.get("maxResults"), this::playlist);
    }

    /** /&lt;kind&gt;/&lt;code&gt;/&lt;code&gt;[_&lt;pageToken&gt;], kind being e.g. new_release or genres/video. */
    private byte[] storage(String path) throws JSONException {
        String[] parts = path.substring(1).split("/");
        if (parts.length < 3) {
            return null;
        }
        String code = parts[parts.length - 2];
        String last = parts[parts.length - 1];
        if (!last.equals(code) && !last.startsWith(code + "_")) {
            return null;
        }
        String token = last.equals(code) ? null : last.substring(code.length() + 1);
        String kind = path.substring(1, path.lastIndexOf("/" + code + "/"));
        JSONArray ids = mStorage.optJSONArray(kind + "/" + code);
        if (ids == null) {
            ids = new JSONArray();
        }
        if (kind.equals("new_release")) {
            return page(lookUp(ids, mVideos), token, null, this::video);
        } else if (kind.endsWith("playlist")) {
            return page(lookUp(ids, mPlaylists), token, null, this::playlist);
        }
        return page(lookUp(ids, mVideos), token, null, this::playlistItem);
    }

    private static List<JSONObject> lookUp(JSONArray ids, Map<String, JSONObject> map) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            if (map.containsKey(ids.getString(i))) {
                list.add(map.get(ids.getString(i)));
            }
        }
        return list;
    }

    /** One page of entries; the token is "P" + the index of the page's first entry. */
    private byte[] page(List<JSONObject> all, String token, String maxResults, Shape shape) throws JSONException {
        int size = mPageSize;
        if (maxResults != null) {
            // With no maxResults the page holds pageSize entries, where the YouTube Data API
            // defaults to 5 and accepts up to 50. A larger maxResults is still capped at pageSize
            // here.
            size = Math.min(size, Integer.parseInt(maxResults));
        }
        int start = 0;
        if (token != null) {
            start = token.matches("P\\d+") ? Integer.parseInt(token.substring(1)) : all.size();
        }
        JSONObject answer = new JSONObject();
        JSONArray items = new JSONArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) {
            items.put(shape.of(all.get(i)));
        }
        // The answer carries only items and, while entries remain, nextPageToken. The real API
        // also returns kind, etag, pageInfo and prevPageToken, which clients never receive from
        // here.
        if (start + size < all.size()) {
            answer.put("nextPageToken", "P" + (start + size));
        }
        answer.put("items", items);
        return bytes(answer.toString());
    }

    private JSONObject thumbnails(String id) throws JSONException {
        // Only the high size is given, with a url and no width or height. The real API lists
        // default, medium and high thumbnails along with their sizes.
        return new JSONObject().put("high", new JSONObject().put("url", thumbUrl(id)));
    }

    private String thumbUrl(String id) {
        return mBaseUrl + "/thumb/" + id + ".png";
    }

    private String channelTitle(JSONObject video) throws JSONException {
        return mChannels.get(video.getString("channel")).getString("title");
    }

    private JSONObject playlistItem(JSONObject video) throws JSONException {
        return new JSONObject().put("snippet", new JSONObject()
                .put("title", video.getString("title"))
                .put("description", video.getString("description"))
                .put("thumbnails", thumbnails(video.getString("id")))
                .put("channelTitle", channelTitle(video))
                .put("resourceId", new JSONObject().put("videoId", video.getString("id"))));
    }

    private JSONObject video(JSONObject video) throws JSONException {
        return new JSONObject()
                .put("id", video.getString("id"))
                .put("snippet", new JSONObject()
                        .put("title", video.getString("title"))
                        .put("description", video.getString("description"))
                        .put("thumbnails", thumbnails(video.getString("id")))
                        .put("channelTitle", channelTitle(video)))
                .put("contentDetails", new JSONObject().put("duration", video.getString("duration")))
                .put("statistics", new JSONObject().put("viewCount", video.getLong("views")));
    }

    private JSONObject playlist(JSONObject playlist) throws JSONException {
        return new JSONObject()
                .put("id", playlist.getString("id"))
                .put("snippet", new JSONObject()
                        .put("title", playlist.getString("title"))
                        .put("thumbnails", thumbnails(playlist.getString("id"))))
                .put("contentDetails", new JSONObject()
                        .put("itemCount", playlist.getJSONArray("items").length()));
    }

    // ---- search page and suggestions ----

    /** Every word of the keyword starts a word of the title, ignoring case. */
    private static boolean matches(String title, String keyword) {
        List<String> words = new ArrayList<>();
        for (String word : title.toLowerCase(Locale.US).split("[^\\p{L}\\p{N}]+")) {
            words.add(word);
        }
        for (String key : keyword.toLowerCase(Locale.US).trim().split("\\s+")) {
            boolean found = false;
            for (String word : words) {
                found |= word.startsWith(key);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static JSONObject runs(String text) throws JSONException {
        return new JSONObject().put("runs", new JSONArray().put(new JSONObject().put("text", text)));
    }

    private static JSONObject simpleText(String text) throws JSONException {
        return new JSONObject().put("simpleText", text);
    }

    private JSONObject thumbnailList(String id) throws JSONException {
        return new JSONObject().put("thumbnails",
                new JSONArray().put(new JSONObject().put("url", thumbUrl(id))));
    }

    /** "PT1H2M3S" as the page shows it: "1:02:03"; "PT4M13S": "4:13". */
    private static String lengthText(String duration) {
        Matcher m = DURATION.matcher(duration);
        m.matches();
        int h = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
        int min = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        int s = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, min, s)
                : String.format(Locale.US, "%d:%02d", min, s);
    }

    /**
     * A results page: one script holding the page data, whose item section lists the entries of
     * the kind the "sp" filter asks for (videos EgIQAVAU, channels EgIQAlAU, playlists EgIQA1AU)
     * whose titles match the keyword, followed by a continuation entry.
     */
    private byte[] searchPage(String sp, String keyword) throws JSONException {
        keyword = keyword == null ? "" : keyword;
        JSONArray entries = new JSONArray();
        if ("EgIQAVAU".equals(sp)) {
            for (JSONObject video : mVideos.values()) {
                if (matches(video.getString("title"), keyword)) {
                    entries.put(new JSONObject().put("videoRenderer", new JSONObject()
                            .put("videoId", video.getString("id"))
                            .put("thumbnail", thumbnailList(video.getString("id")))
                            .put("title", runs(video.getString("title")))
                            .put("descriptionSnippet", runs(video.getString("description")))
                            .put("ownerText", runs(channelTitle(video)))
                            .put("lengthText", simpleText(lengthText(video.getString("duration"))))));
                }
            }
        } else if ("EgIQAlAU".equals(sp)) {
            for (JSONObject channel : mChannels.values()) {
                if (matches(channel.getString("title"), keyword)) {
                    int videoCount = 0;
                    for (JSONObject video : mVideos.values()) {
                        videoCount += video.getString("channel").equals(channel.getString("id")) ? 1 : 0;
                    }
                    // Every channel gets the verified badge here, whatever its data says. On the
                    // real results page only verified channels carry it.
                    entries.put(new JSONObject().put("channelRenderer", new JSONObject()
                            .put("channelId", channel.getString("id"))
                            .put("thumbnail", thumbnailList(channel.getString("id")))
                            .put("title", simpleText(channel.getString("title")))
                            .put("subscriberCountText", simpleText(String.format(Locale.US,
                                    "%,d subscribers", channel.getLong("subscribers"))))
                            .put("videoCountText", runs(videoCount + " videos"))
                            .put("ownerBadges", new JSONArray().put(new JSONObject().put("metadataBadgeRenderer",
                                    new JSONObject().put("style", "BADGE_STYLE_TYPE_VERIFIED"))))));
                }
            }
        } else if ("EgIQA1AU".equals(sp)) {
            for (JSONObject playlist : mPlaylists.values()) {
                if (matches(playlist.getString("title"), keyword)) {
                    entries.put(new JSONObject().put("playlistRenderer", new JSONObject()
                            .put("playlistId", playlist.getString("id"))
                            .put("thumbnails", new JSONArray().put(thumbnailList(playlist.getString("id"))))
                            .put("title", simpleText(playlist.getString("title")))
                            .put("videoCountText", runs(playlist.getJSONArray("items").length() + " videos"))));
                }
            }
        }
        JSONObject data = new JSONObject().put("contents", new JSONObject()
                .put("twoColumnSearchResultsRenderer", new JSONObject()
                        .put("primaryContents", new JSONObject()
                                .put("sectionListRenderer", new JSONObject()
                                        .put("contents", new JSONArray()
                                                .put(new JSONObject().put("itemSectionRenderer",
                                                        new JSONObject().put("contents", entries)))
                                                .put(new JSONObject().put("continuationItemRenderer",
                                                        new JSONObject())))))));
        return bytes("<!DOCTYPE html><html><head><title>" + keyword.replace("<", "&lt;")
                + "</title></head><body><script>var ytInitialData = " + data + ";</script></body></html>");
    }

    /** window.google.ac.h(["typed",[["title",0],...],{}]): up to 10 titles starting with the text. */
    private byte[] suggestions(String typed) throws JSONException {
        typed = typed == null ? "" : typed;
        JSONArray list = new JSONArray();
        List<JSONObject> all = new ArrayList<>(mVideos.values());
        all.addAll(mPlaylists.values());
        all.addAll(mChannels.values());
        for (JSONObject entry : all) {
            String title = entry.getString("title");
            if (list.length() < 10 && title.toLowerCase(Locale.US).startsWith(typed.toLowerCase(Locale.US))) {
                list.put(new JSONArray().put(title).put(0));
            }
        }
        return bytes("window.google.ac.h(" + new JSONArray().put(typed).put(list).put(new JSONObject()) + ")");
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
