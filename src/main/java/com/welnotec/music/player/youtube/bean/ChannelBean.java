/*
 * Holds one channel's fields and builds lists of channels from a search results page.
 * getChannelListFromHtml parses the HTML with Jsoup and picks the script text that holds channel
 * renderers. It hands that text to dealSearchData, which cuts out the JSON, reads up to ten
 * entries and appends beans to the caller's list. The caller then filters the list by subscriber
 * count, relative to any verified channels. Beans travel between components as Parcelables;
 * equality and hashing are keyed on channelId, and ordering uses a Collator on channelId.
 */
package com.welnotec.music.player.youtube.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.welnotec.music.player.youtube.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ChannelBean implements Parcelable, Comparable {

    // Shared instance built with the no-argument constructor, so every field keeps its default and
    // channelType is TYPE_NORMAL.
    public static final ChannelBean EMPTY_CHANNEL = new ChannelBean();

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ARTIST = 1;
    public static final int TYPE_GENRES = 2;

    // Limits channelType and setChannelType arguments to the three TYPE_ constants at compile
    // time; the annotation is not kept at runtime.
    @IntDef({TYPE_NORMAL, TYPE_ARTIST, TYPE_GENRES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChannelType {
    }

    @ChannelType
    public int channelType = TYPE_NORMAL;

    public String channelId;
    public String title;
    public String localize;
    public int videoCount;
    public String thumbUrl;
    public long subscribe;
    public boolean verified;

    public ChannelBean() {
    }

    // Defaults to zero subscribers and not verified.
    public ChannelBean(String channelId, String title, int videoCount, String thumbUrl) {
        this(channelId, title, videoCount, thumbUrl, 0, false);
    }

    public ChannelBean(String channelId, String title, int videoCount, String thumbUrl, long subscribe, boolean verified) {
        this.channelId = channelId;
        this.title = title;
        this.videoCount = videoCount;
        this.thumbUrl = thumbUrl;
        this.subscribe = subscribe;
        this.verified = verified;
    }

    // Uses -1 as the video count, zero subscribers and not verified.
    public ChannelBean(String channelId, String title, String thumbUrl) {
        this(channelId, title, -1, thumbUrl, 0, false);
    }

    // Only type 1 is handled; any other type leaves jsonStr empty, so the JSONObject constructor
    // throws JSONException. With type 1, a missing start or end marker makes indexOf return -1 and
    // substring throw StringIndexOutOfBoundsException, which getChannelListFromHtml catches.
    public static void dealSearchData(String html, ArrayList<ChannelBean> list, int type) throws JSONException {
        String jsonStr = "";
        if (type == 1) {
            jsonStr = html.substring(html.indexOf("{\"contents\":[{\"channelRenderer\":"), html.indexOf("},{\"continuationItemRenderer\""));
        }
        JSONObject object = new JSONObject(jsonStr);
        JSONArray array = object.getJSONArray("contents");
        // Reads at most the first ten entries. An entry lacking any key read below, ownerBadges
        // included, throws JSONException, is logged and adds no bean, so fewer than ten beans can
        // result.
        for (int i = 0, count = Math.min(array.length(), 10); i < count; i++) {
            JSONObject data = array.getJSONObject(i);
            try {
                data = data.getJSONObject("channelRenderer");

                String channelId = data.getString("channelId");

                JSONObject thumbnail = data.getJSONObject("thumbnail");
                JSONArray thumbnails = thumbnail.getJSONArray("thumbnails");
                String thumbUrl = thumbnails.getJSONObject(0).getString("url");

                JSONObject title = data.getJSONObject("title");
                String titleStr = title.getString("simpleText");

                JSONObject subscriberCountText = data.getJSONObject("subscriberCountText");
                String subscribeStr = subscriberCountText.getString("simpleText");
                // Keeps what StringUtils.filter leaves for the non-digit pattern; an empty result
                // counts as zero subscribers.
                subscribeStr = StringUtils.filter(subscribeStr, Pattern.compile("[^0-9]")).trim();
                if (TextUtils.isEmpty(subscribeStr)) {
                    subscribeStr = "0";
                }
                // Integer.parseInt requires the digit string to fit in an int before it is widened
                // to long.
                long subscribe = Integer.parseInt(subscribeStr);

                JSONObject videoCountText = data.getJSONObject("videoCountText");
                JSONArray videoRuns = videoCountText.getJSONArray("runs");
                JSONObject videoRun = videoRuns.getJSONObject(0);
                String videoCountStr = videoRun.getString("text");
                videoCountStr = StringUtils.filter(videoCountStr, Pattern.compile("[^0-9]")).trim();
                if (TextUtils.isEmpty(videoCountStr)) {
                    videoCountStr = "0";
                }
                int videoCount = Integer.parseInt(videoCountStr);

                JSONArray ownerBadges = data.getJSONArray("ownerBadges");
                JSONObject badgeData = ownerBadges.getJSONObject(0);
                JSONObject metadataBadgeRenderer = badgeData.getJSONObject("metadataBadgeRenderer");
                String badgeStyle = metadataBadgeRenderer.getString("style");

                // Case-insensitive check on the style of the first badge only.
                boolean verified = badgeStyle.toUpperCase().contains("VERIFIED");

                ChannelBean channelBean = new ChannelBean(channelId, titleStr, videoCount, thumbUrl, subscribe, verified);
                list.add(channelBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Returns the channels found in a search results page, filtered by subscribers; a failed cut
    // in dealSearchData is caught and yields an empty list.
    public static ArrayList<ChannelBean> getChannelListFromHtml(String html) throws JSONException {
        ArrayList<ChannelBean> list = new ArrayList<>();

        Document document = Jsoup.parse(html);
        Elements es = document.getElementsByTag("script");
        String jsonStr = "";
        // Stops at the first script that contains all three markers; if none does, jsonStr keeps
        // the last script's text, and the channelRenderer check below decides whether parsing
        // runs.
        for (int i = 0; i < es.size(); i++) {
            jsonStr = es.get(i).toString();
            if (jsonStr.contains("channelId") && jsonStr.contains("thumbnail")
                    && jsonStr.contains("channelRenderer")) {
                break;
            }
        }
        try {
            if (jsonStr.contains("channelRenderer")) {
                dealSearchData(jsonStr, list, 1);
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Find the lowest subscriber count (above 100) among verified channels
        boolean haveVerified = false;
        // Starts at 100 as a floor. With verified counts 50, 300 and 200: 50 gives max(50, 100) =
        // 100; 300 replaces it because the threshold is still at most 100, giving 300; 200 is
        // above 100, so min(300, 200) = 200.
        long subscribeThreshold = 100;
        for (ChannelBean bean : list) {
            if (bean.verified) {
                haveVerified = true;
                if (subscribeThreshold <= 100) {
                    subscribeThreshold = Math.max(bean.subscribe, 100);
                } else {
                    if (bean.subscribe > 100) {
                        subscribeThreshold = Math.min(subscribeThreshold, bean.subscribe);
                    }
                }
            }
        }

        if (!haveVerified && !list.isEmpty()) {
            // No verified channel: keep at most the first two with enough subscribers
            ArrayList<ChannelBean> newList = new ArrayList<>();
            // Only indexes 0 and 1 are examined, so counts 50, 500 and 900 leave just the 500
            // bean.
            for (int i = 0, count = Math.min(list.size(), 2); i < count; i++) {
                ChannelBean bean = list.get(i);
                if (bean.subscribe >= 100) {
                    newList.add(bean);
                }
            }
            list.clear();
            list.addAll(newList);
            return list;
        } else if (haveVerified) {
            Iterator<ChannelBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                ChannelBean bean = iterator.next();
                if (bean.subscribe < subscribeThreshold) {
                    iterator.remove();
                }
            }
        }

        return list;
    }

    @Override
    public int compareTo(@NonNull Object obj) {
        if (obj instanceof ChannelBean) {
            return Collator.getInstance().compare(this.channelId, ((ChannelBean) obj).channelId);
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when both channelIds are non-null and match; a bean without one equals only
        // itself. Other types fall back to identity.
        if (o instanceof ChannelBean) {
            String otherId = ((ChannelBean) o).channelId;
            if (otherId != null && this.channelId != null) {
                return this.channelId.equals(otherId);
            }
            return this == o;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals: beans with the same non-null channelId share a hash, and a
        // null channelId hashes to 0.
        return this.channelId == null ? 0 : this.channelId.hashCode();
    }

    // Returns this so the call can be chained after construction.
    public ChannelBean setChannelType(@ChannelType int channelType) {
        this.channelType = channelType;
        return this;
    }

    public boolean isNormal() {
        return channelType == TYPE_NORMAL;
    }

    public boolean isArtist() {
        return channelType == TYPE_ARTIST;
    }

    public boolean isGenres() {
        return channelType == TYPE_GENRES;
    }

    // Reads fields in exactly the order writeToParcel writes them; changing one side without the
    // other shifts every later field.
    public ChannelBean(Parcel in) {
        channelId = in.readString();
        title = in.readString();
        localize = in.readString();
        videoCount = in.readInt();
        thumbUrl = in.readString();
        subscribe = in.readLong();
        // verified travels as a single byte, with nonzero meaning true.
        verified = in.readByte() != 0;
        //noinspection WrongConstant
        channelType = in.readInt();
    }

    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel in) {
            return new ChannelBean(in);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeString(title);
        dest.writeString(localize);
        dest.writeInt(videoCount);
        dest.writeString(thumbUrl);
        dest.writeLong(subscribe);
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeInt(channelType);
    }
}
