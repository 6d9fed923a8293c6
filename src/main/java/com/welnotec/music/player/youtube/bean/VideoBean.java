/*
 * Holds one video's id, title, description, thumbnail URL, channel name, duration text and view
 * count, and builds lists of them from two sources: API-style JSON with an "items" array, and
 * search-page HTML whose script tags carry embedded JSON. ISO-style durations from JSON such as
 * PT4M13S become clock text through formatDuration, which calls convert once each for hours,
 * minutes and seconds, while convertToGoogleFormat turns clock text back into that form. Beans
 * pass between Android components as Parcelables, with fields written and read in one fixed order,
 * and two beans are equal only when both ids are non-null and match.
 */
package com.welnotec.music.player.youtube.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welnotec.music.player.youtube.util.StringUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class VideoBean implements Parcelable {

    public String id;
    public String title;
    public String description;
    public String thumbUrl;
    public String channelTitle;
    public String duration;
    public long viewCount;
    
    public VideoBean(String id, String title, String description, 
            String thumbUrl, String channelTitle, String duration, long viewCount) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.thumbUrl = thumbUrl;
        this.channelTitle = channelTitle;
        this.duration = duration;
        this.viewCount = viewCount;
    }
    

    /**
     * Reads each entry of "items" in order; a JSONException on any entry (a missing id, snippet,
     * contentDetails or statistics key, or malformed input) ends the loop, so the list returned
     * holds only the beans parsed before that entry.
     */
    public static ArrayList<VideoBean> getVideoBeanFromJson(String json) {
        ArrayList<VideoBean> videoBeans = new ArrayList<VideoBean>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray videoArray = jsonObject.getJSONArray("items");
            for (int i=0; i<videoArray.length(); i++) {
                JSONObject itemObject = videoArray.getJSONObject(i);
                
                String id = itemObject.getString("id");
                
                JSONObject snippetObject = itemObject.getJSONObject("snippet");
                String title = snippetObject.getString("title");
                String description = snippetObject.getString("description");
                
                JSONObject thumbObject = snippetObject.getJSONObject("thumbnails");
                String thumbUrl = null;
                // Sizes are tried from largest to smallest; a URL ending in /hq1.jpg is passed
                // over for the next size, and if no size qualifies thumbUrl stays null.
                String[] keyArray = new String[] {"standard", "high", "medium", "default"};
                for (String key : keyArray) {
                    if (thumbObject.has(key)) {
                        String url = thumbObject.getJSONObject(key).getString("url");
                        if (!url.endsWith("/hq1.jpg")) {
                            thumbUrl = url;
                            break;
                        }
                    }
                }
                
                String channelTitle = snippetObject.getString("channelTitle");
                
                String duration = formatDuration(
                        itemObject.getJSONObject("contentDetails").getString("duration"));
                
                long viewCount = 0;
                JSONObject statisticsObject = itemObject.getJSONObject("statistics");
                // The statistics object is required, but viewCount inside it is optional and stays
                // 0 when absent.
                if (statisticsObject.has("viewCount")) {
                    viewCount = statisticsObject.getLong("viewCount");
                }
                
                VideoBean bean = new VideoBean(id, title, description, thumbUrl, 
                        channelTitle, duration, viewCount);
                videoBeans.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return videoBeans;
    }
    
    /**
     * Get next search page token string
     * 
     * @param json - youtube search json data
     * @return null if there is no next page, string if available
     */
    public static String getNextPageTokenFromJson(String json) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws when the key is absent, so a last page, like malformed input, ends
            // in the catch and the method returns null.
            result = jsonObject.getString("nextPageToken");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Same walk as getVideoBeanFromJson but keeps only formatted durations; a failing entry cuts
     * the list short at that point.
     */
    public static ArrayList<String> getDurationListFromJson(String json) {
        ArrayList<String> durationList = new ArrayList<String>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray videoArray = jsonObject.getJSONArray("items");
            for (int i=0; i<videoArray.length(); i++) {
                JSONObject itemObject = videoArray.getJSONObject(i);
                String duration = formatDuration(
                        itemObject.getJSONObject("contentDetails").getString("duration"));
                durationList.add(duration);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return durationList;
    }
    
    /**
     * Builds hh:mm:ss or mm:ss by reading only the two characters before each unit letter. Trace
     * "PT4M13S": no H, so hours are left out; M at 4 gives "04:", S at 7 gives "13:", and the
     * result is "04:13". Trace "PT1H2M": "01:" then "02:" then "00:" for the missing seconds,
     * giving "01:02:00".
     */
    public static String formatDuration(String duration) {
        int hIndex = duration.indexOf("H");
        StringBuilder hStringBuilder = convert(duration, hIndex);
        int mIndex = duration.indexOf("M");
        StringBuilder mStringBuilder = convert(duration, mIndex);
        int sIndex = duration.indexOf("S");
        StringBuilder sStringBuilder = convert(duration, sIndex);
        
        StringBuilder builder = new StringBuilder();
        if (hIndex != -1) {
            builder.append(hStringBuilder);
        }
        builder.append(mStringBuilder);
        builder.append(sStringBuilder);
        // Drops the trailing colon left by the seconds part.
        builder.replace(builder.length() -1 , builder.length(), "");
        return builder.toString();
    }
    
    /**
     * An index of -1 means the unit is absent and yields "00:". Otherwise the index must be at
     * least 2. A one-digit value has a non-digit such as T, H or M before it, which is replaced by
     * '0', so "T4M" becomes "04:".
     */
    public static StringBuilder convert(String duration, int index) {
        StringBuilder builder;
        if (index == -1) {
            builder = new StringBuilder("00:");
        } else {
            builder = new StringBuilder();
            char digit0 = duration.charAt(index - 2);
            if (!Character.isDigit(digit0)) {
                digit0 = '0';
            }
            char digit1 = duration.charAt(index - 1);
            builder.append(digit0).append(digit1).append(":");
        }
        return builder;
    }
    
    
    /**
     * Get Video list from html
     * 
     * @param html string
     * @return Video list
     * @throws JSONException
     */
    public static ArrayList<VideoBean> getVideoListFromHtml(String html) throws JSONException {
        ArrayList<VideoBean> videoBeanList = new ArrayList<VideoBean>();
        
        // Script tags are scanned in document order, stopping at the first that contains all four
        // markers.
        org.jsoup.nodes.Document doc = Jsoup.parse(html);
        Elements eles = doc.getElementsByTag("script");
        
        // Falls back to the last script when none matches
        String targetResult = "";
        int index = 0;
        while (index < eles.size()) {
            Element ele = eles.get(index);
            String result = ele.toString();
            targetResult = result;
            
            if (result.contains("videoId") && result.contains("thumbnail") &&
                    result.contains("sectionListRenderer") && result.contains("videoRenderer")) {
                break;
            }
            index ++;
        }
        
        try {
            // A target with videoRenderer but no searchPyvRenderer is read as type 1, and any
            // target containing searchPyvRenderer as type 2; with neither, as when the page has no
            // script tags and the target stays "", the list comes back empty.
            if (targetResult.contains("videoRenderer") && !targetResult.contains("searchPyvRenderer")) {
                dealSearchData(targetResult, videoBeanList, 1);
            } else if (targetResult.contains("searchPyvRenderer")) {
                dealSearchData(targetResult, videoBeanList, 2);
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        
        return videoBeanList;
    }
    
    /**
     * Cuts the text from the start of the contents object up to the continuationItemRenderer entry
     * and parses the slice as JSON, so the continuation entry itself is never read.
     */
    public static void dealSearchData(String targetResult, ArrayList<VideoBean> videoBeanList, int type) throws JSONException {
        int start;
        int end;
        if (type == 1) {
            start = targetResult.indexOf("{\"contents\":[{\"videoRenderer\":");
            end = targetResult.indexOf("},{\"continuationItemRenderer\"");
        } else {
            start = targetResult.indexOf("{\"contents\":[{\"searchPyvRenderer\"");
            end = targetResult.indexOf("},{\"continuationItemRenderer\":");
        }
        String result = targetResult.substring(start, end);
        JSONArray videoArray = new JSONObject(result).getJSONArray("contents");
        // Under type 2 index 0 is the searchPyvRenderer entry, which is not read; type 1 starts
        // with a result.
        for (int i=type == 1 ? 0 : 1; i<videoArray.length(); i++) {
            JSONObject itemObject = videoArray.getJSONObject(i);
            // Each entry is parsed on its own: one lacking videoRenderer or any field read below
            // is skipped and the loop goes on.
            try {
                JSONObject videoRenderer = itemObject.getJSONObject("videoRenderer");
                
                String id = videoRenderer.getString("videoId");
                String thumbUrl = videoRenderer.getJSONObject("thumbnail")
                        .getJSONArray("thumbnails").getJSONObject(0).getString("url");
                String title = videoRenderer.getJSONObject("title")
                        .getJSONArray("runs").getJSONObject(0).getString("text");
                String description = videoRenderer.getJSONObject("descriptionSnippet")
                        .getJSONArray("runs").getJSONObject(0).getString("text");
                String channelTitle = videoRenderer.getJSONObject("ownerText")
                        .getJSONArray("runs").getJSONObject(0).getString("text");
                // lengthText is kept as shown on the page and not passed through formatDuration,
                // and viewCount is set to 0 because the page data is not read for it.
                String duration = videoRenderer.getJSONObject("lengthText")
                        .getString("simpleText");
                
                VideoBean bean = new VideoBean(id, title, description, thumbUrl, 
                        channelTitle, duration, 0);
                videoBeanList.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Keeps only digits and colons, then fills nums from the right so shorter inputs leave hours
     * at 0. Trace "4:13": nums {0,4,13} gives "PT4M13S"; "1:02:00" gives {1,2,0} and "PT1H2M".
     * Zero parts are left out, so "" splits to one empty piece, reads as 0, and gives "PT".
     */
    public static String convertToGoogleFormat(String duration) {
        duration = StringUtils.filter(duration, Pattern.compile("[^0-9:]")).trim();
        
        String[] splits = duration.split(":");
        //hour, min, sec
        int[] nums = new int[3];
        for (int i=splits.length-1; i>=0; i--) {
            String value = splits[i];
            if (TextUtils.isEmpty(value)) {
                value = "0";
            }
            nums[i + 3 - splits.length] = Integer.parseInt(value);
        }
        
        StringBuilder builder = new StringBuilder("PT");
        if (nums[0] > 0) {
            builder.append(nums[0]).append("H");
        }
        if (nums[1] > 0) {
            builder.append(nums[1]).append("M");
        }
        if (nums[2] > 0) {
            builder.append(nums[2]).append("S");
        }
        return builder.toString();
    }
    
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor; changing one without
     * the other shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbUrl);
        dest.writeString(channelTitle);
        dest.writeString(duration);
        dest.writeLong(viewCount);
    }
    
    /**
     * Android uses this to rebuild beans and bean arrays from a Parcel, delegating to the Parcel
     * constructor.
     */
    public static final Creator<VideoBean> CREATOR = new Parcelable.Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
            return new VideoBean(source);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
    
    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public VideoBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        thumbUrl = in.readString();
        channelTitle = in.readString();
        duration = in.readString();
        viewCount = in.readLong();
    }
    
    @Override
    public boolean equals(Object o) {
        if (o instanceof VideoBean) {
            String otherId = ((VideoBean) o).id;
            return otherId != null && id != null && id.equals(otherId);
        }
        
        // Objects that are not VideoBeans fall back to identity comparison.
        return super.equals(o);
    }
    
    @Override
    public int hashCode() {
        // Consistent with equals, which compares only ids; this throws NullPointerException when
        // id is null.
        return id.hashCode();
    }
}
