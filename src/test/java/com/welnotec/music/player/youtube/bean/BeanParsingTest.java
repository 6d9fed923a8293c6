/*
 * Checks the bean parsers on two kinds of input: JSON answers of the YouTube Data API, and search
 * result pages whose data sits in a script of the HTML. The API part feeds VideoBean,
 * PlaylistItemBean and PlaylistBean one answer each, then checks which items are dropped and how
 * durations, counts and thumbnails are read. The page part wraps renderer entries with page, so
 * every list opens with a placeholder entry. It checks that VideoBean, PlaylistBean and
 * ChannelBean drop incomplete entries and turn the shown counts into numbers.
 */
package com.welnotec.music.player.youtube.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeanParsingTest {

    /**
     * Gives a thumbnails object with a standard and a high entry; the parsed thumbnail urls below
     * equal the high url, so that is the entry read.
     */
    private static String thumbs(String url) {
        return "{\"standard\":{\"url\":\"http://127.0.0.1/x/hq1.jpg\"},\"high\":{\"url\":\"" + url + "\"}}";
    }

    /** A search page: the renderer entries sit in one script, cut off by a continuation item. */
    private static String page(String renderer, String... entries) {
        // The first script holds no data, so the parser has to look past it. The placeholder entry
        // carries only an id key and a thumbnail of 1, and the replace calls below rename its
        // videoId key to suit the other renderers.
        return "<html><script>var a = 1;</script><script>var data = {\"sectionListRenderer\":{\"contents\":["
                + "{\"itemSectionRenderer\":{\"contents\":[{\"" + renderer + "\":{\"videoId\":\"x\",\"thumbnail\":1}},"
                + String.join(",", entries) + "]}},{\"continuationItemRenderer\":{}}]}};</script></html>";
    }

    /**
     * Wraps text as a runs array with a single run.
     */
    private static String runs(String text) {
        return "{\"runs\":[{\"text\":\"" + text + "\"}]}";
    }

    @Test
    public void apiAnswersGiveTheListRows() {
        // v1 is complete, v2 lacks statistics and v3 has only an id.
        String videos = "{\"nextPageToken\":\"T2\",\"items\":["
                + "{\"id\":\"v1\",\"snippet\":{\"title\":\"Rain\",\"description\":\"d\",\"thumbnails\":" + thumbs("http://127.0.0.1/v1.jpg")
                + ",\"channelTitle\":\"Calm\"},\"contentDetails\":{\"duration\":\"PT1H2M3S\"},\"statistics\":{\"viewCount\":\"42\"}},"
                + "{\"id\":\"v2\",\"snippet\":{\"title\":\"Dawn\",\"description\":\"d\",\"thumbnails\":" + thumbs("u")
                + ",\"channelTitle\":\"Calm\"},\"contentDetails\":{\"duration\":\"PT4M13S\"}},"
                + "{\"id\":\"v3\"}]}";
        List<VideoBean> list = VideoBean.getVideoBeanFromJson(videos);
        // the item without statistics ends the page
        assertEquals(1, list.size());
        assertEquals("http://127.0.0.1/v1.jpg", list.get(0).thumbUrl);
        // PT1H2M3S is one hour, two minutes and three seconds, each written with two digits.
        assertEquals("01:02:03", list.get(0).duration);
        // The view count arrives as the string 42 and is read as a number.
        assertEquals(42, list.get(0).viewCount);
        assertEquals("T2", VideoBean.getNextPageTokenFromJson(videos));
        assertNull(VideoBean.getNextPageTokenFromJson("{\"items\":[]}"));
        // Without hours the result keeps minutes and seconds, with the minutes padded: PT45S gives
        // 00:45.
        assertEquals(Arrays.asList("04:13", "00:45"), VideoBean.getDurationListFromJson(
                "{\"items\":[{\"contentDetails\":{\"duration\":\"PT4M13S\"}},{\"contentDetails\":{\"duration\":\"PT45S\"}}]}"));
        // In the other direction, 4:13 becomes PT4M13S.
        assertEquals("PT4M13S", VideoBean.convertToGoogleFormat("4:13"));

        // The second item has an empty snippet and is dropped; the answer's page token is copied
        // onto the kept item.
        List<PlaylistItemBean> items = PlaylistItemBean.getPlaylistItemBeanFromJson("{\"nextPageToken\":\"P2\",\"items\":["
                + "{\"snippet\":{\"title\":\"Rain\",\"description\":\"d\",\"thumbnails\":" + thumbs("http://127.0.0.1/v1.jpg")
                + ",\"channelTitle\":\"Calm\",\"resourceId\":{\"videoId\":\"v1\"}}},{\"snippet\":{}}]}");
        assertEquals(1, items.size());
        assertEquals("v1", items.get(0).videoId);
        assertEquals("P2", items.get(0).nextPageToken);
        assertEquals("http://127.0.0.1/v1.jpg", items.get(0).videoThumbUrl);

        // The second playlist has no thumbnails and a count of 0 and is dropped; the kept count
        // stays a string.
        List<PlaylistBean> playlists = PlaylistBean.getPlaylistBeanFromJson("{\"items\":["
                + "{\"id\":\"PL1\",\"snippet\":{\"title\":\"Evening\",\"thumbnails\":" + thumbs("http://127.0.0.1/p.jpg")
                + "},\"contentDetails\":{\"itemCount\":12}},"
                + "{\"id\":\"PL0\",\"snippet\":{\"title\":\"Empty\",\"thumbnails\":{}},\"contentDetails\":{\"itemCount\":0}}]}");
        assertEquals(1, playlists.size());
        assertEquals("12", playlists.get(0).itemCount);
    }

    @Test
    public void searchPagesGiveTheResultRows() throws Exception {
        String video = "{\"videoRenderer\":{\"videoId\":\"v1\",\"thumbnail\":{\"thumbnails\":[{\"url\":\"http://127.0.0.1/v1.jpg\"}]},"
                + "\"title\":" + runs("Rain") + ",\"descriptionSnippet\":" + runs("d") + ",\"ownerText\":" + runs("Calm")
                + ",\"lengthText\":{\"simpleText\":\"4:13\"}}}";
        String noLength = "{\"videoRenderer\":{\"videoId\":\"v2\",\"thumbnail\":{\"thumbnails\":[{\"url\":\"u\"}]},"
                + "\"title\":" + runs("Dawn") + ",\"descriptionSnippet\":" + runs("d") + ",\"ownerText\":" + runs("Calm") + "}}";
        ArrayList<VideoBean> videos = VideoBean.getVideoListFromHtml(page("videoRenderer", video, noLength));
        // the placeholder first entry and an entry missing a field are dropped
        assertEquals(1, videos.size());
        assertEquals("v1", videos.get(0).id);
        // The page's 4:13 is kept as shown, unlike the padded API durations.
        assertEquals("4:13", videos.get(0).duration);
        // a list that opens with a result keeps it
        assertEquals(1, VideoBean.getVideoListFromHtml(page("videoRenderer", video)
                .replace("{\"videoRenderer\":{\"videoId\":\"x\",\"thumbnail\":1}},", "")).size());

        // The text 1,204 videos becomes 1204: the digits are kept, and the comma and the word are
        // dropped.
        String playlist = "{\"playlistRenderer\":{\"playlistId\":\"PL1\",\"thumbnails\":[{\"thumbnails\":[{\"url\":\"http://127.0.0.1/p.jpg\"}]}],"
                + "\"title\":{\"simpleText\":\"Evening\"},\"videoCountText\":" + runs("1,204 videos") + "}}";
        // Renaming videoId to playlistId gives the placeholder the id key that a playlist entry
        // has.
        ArrayList<PlaylistBean> playlists = PlaylistBean.getPlaylistBeanListFromHtml(
                page("playlistRenderer", playlist).replace("videoId", "playlistId"));
        assertEquals(1, playlists.size());
        assertEquals("1204", playlists.get(0).itemCount);

        // The subscriber counts are 5,000, 90 and 300, with badge styles OFFICIAL, NONE and
        // verified. The verified channel's 300 sets the bar, so 5,000 stays and 90 goes.
        ArrayList<ChannelBean> channels = ChannelBean.getChannelListFromHtml(page("channelRenderer",
                channel("UC1", "5,000 subscribers", "OFFICIAL"), channel("UC2", "90 subscribers", "NONE"),
                channel("UC3", "300 subscribers", "BADGE_STYLE_TYPE_VERIFIED")).replace("videoId", "channelId"));
        // the placeholder first entry is dropped for want of fields; with a verified channel
        // only channels from its subscriber count up stay
        List<String> ids = new ArrayList<>();
        for (ChannelBean bean : channels) ids.add(bean.channelId);
        assertEquals(Arrays.asList("UC1", "UC3"), ids);
        assertTrue(channels.get(1).verified);
        // The text 12 videos is read as the number 12.
        assertEquals(12, channels.get(0).videoCount);
    }

    /**
     * Builds a channel entry whose title is its id; every channel gets 12 videos plus the given
     * subscriber text and badge style.
     */
    private static String channel(String id, String subscribers, String badge) {
        return "{\"channelRenderer\":{\"channelId\":\"" + id + "\",\"thumbnail\":{\"thumbnails\":[{\"url\":\"http://127.0.0.1/c.jpg\"}]},"
                + "\"title\":{\"simpleText\":\"" + id + "\"},\"subscriberCountText\":{\"simpleText\":\"" + subscribers + "\"},"
                + "\"videoCountText\":" + runs("12 videos")
                + ",\"ownerBadges\":[{\"metadataBadgeRenderer\":{\"style\":\"" + badge + "\"}}]}}";
    }
}
