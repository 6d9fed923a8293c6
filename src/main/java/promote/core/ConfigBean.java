/*
 * Parses the promote config JSON into a list of promoted apps and six slots, one per promote type
 * code 0 to 5. Each slot holds the comma-separated indexes of the apps that type may show. Fields
 * are read with opt methods, so a missing field gives 0 or an empty string rather than an error;
 * only a promoteList entry that is not an object throws. PromoteCoreUtil matches slot indexes
 * against PromoteBean.getIndex to build its candidates.
 */
package promote.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The promote config: the promoted apps and, for each promote type, the indexes of the apps it
 * shows ("1,4,7"). A type missing from the config is null.
 */
public class ConfigBean {
    private int mDataVersion;
    private final List<PromoteBean> mPromoteList = new ArrayList<>();
    /**
     * Indexed by type code, where a key's position in SLOT_KEYS is its code, so both arrays must
     * keep the same length and order.
     */
    private final Slot[] mSlots = new Slot[6];
    private static final String[] SLOT_KEYS = {"promoteEnter", "promoteInsert", "promoteBanner",
            "promoteIcon1", "promoteExit", "promoteCustom"};

    public static ConfigBean parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        ConfigBean bean = new ConfigBean();
        // An absent dataVersion gives 0, the same value getConfigDataVersion reports when there is
        // no config.
        bean.mDataVersion = root.optInt("dataVersion");
        JSONArray list = root.optJSONArray("promoteList");
        // A missing or non-array promoteList leaves the list empty, because the null check sits in
        // the loop condition.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject promote = list.getJSONObject(i);
            bean.mPromoteList.add(new PromoteBean(promote.optInt("index"), promote.optString("pkg"),
                    promote.optString("title"), promote.optString("description"), promote.optString("image"),
                    promote.optString("fileName")));
        }
        // A slot key that is absent or not an object leaves that slot null, which callers treat as
        // the type not being configured.
        for (int type = 0; type < SLOT_KEYS.length; type++) {
            JSONObject slot = root.optJSONObject(SLOT_KEYS[type]);
            // An object without promoteInd gets "", which split(",") turns into one empty token
            // that matches no index.
            if (slot != null)
                bean.mSlots[type] = new Slot(slot.optString("promoteInd"));
        }
        return bean;
    }

    public int getDataVersion() {
        return mDataVersion;
    }

    public List<PromoteBean> getPromoteList() {
        return mPromoteList;
    }

    /** The slot of a PromoteTypes code. */
    public Slot getPromote(int type) {
        // A type outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return mSlots[type];
    }

    public Slot getPromoteEnter() {
        return mSlots[0];
    }

    public Slot getPromoteInsert() {
        return mSlots[1];
    }

    public Slot getPromoteBanner() {
        return mSlots[2];
    }

    public Slot getPromoteIcon1() {
        return mSlots[3];
    }

    public Slot getPromoteExit() {
        return mSlots[4];
    }

    public Slot getPromoteCustom() {
        return mSlots[5];
    }

    /**
     * Keeps promoteInd exactly as given, e.g. "1, 4,7"; the spaces are trimmed only when
     * PromoteCoreUtil splits it.
     */
    public static class Slot {
        private final String mPromoteInd;

        Slot(String promoteInd) {
            mPromoteInd = promoteInd;
        }

        public String getPromoteInd() {
            return mPromoteInd;
        }
    }

    /**
     * One promoteList entry; index is the number that slots refer to, not the entry's position in
     * the list.
     */
    public static class PromoteBean {
        private final int mIndex;
        private final String mPkg, mTitle, mDescription, mImage, mFileName;

        PromoteBean(int index, String pkg, String title, String description, String image, String fileName) {
            mIndex = index;
            mPkg = pkg;
            mTitle = title;
            mDescription = description;
            mImage = image;
            mFileName = fileName;
        }

        public int getIndex() {
            return mIndex;
        }

        public String getPkg() {
            return mPkg;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDescription() {
            return mDescription;
        }

        /** URL of the promote image. */
        public String getImage() {
            return mImage;
        }

        /** Name of the image as a drawable (without extension) or in the promote folder. */
        public String getFileName() {
            return mFileName;
        }
    }
}
