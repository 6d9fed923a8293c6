/*
 * Holds the fixed ad unit sets the app loads ads with. Each AdIds value carries one unit ID for
 * each of three tiers, set through setHigAdID, setMidAdID and setLowAdID, and every set here uses
 * the same ID in all three tiers.
 */
package com.welnotec.music.player;

import com.obdatra.app.lib.ads.AdIds;

public class AdConfig {
    /**
     * This set, MUSIC_NATIVE_IN_LIST and MUSIC_NATIVE_EXIT_PLAY are all native sets that carry the
     * same unit string.
     */
    public static final AdIds MUSIC_NATIVE_MAIN = new AdIds()
            .setHigAdID("ca-app-pub-3940256099942544/0000000110")
            .setMidAdID("ca-app-pub-3940256099942544/0000000110")
            .setLowAdID("ca-app-pub-3940256099942544/0000000110");

    public static final AdIds MUSIC_NATIVE_IN_LIST = new AdIds()
            .setHigAdID("ca-app-pub-3940256099942544/0000000110")
            .setMidAdID("ca-app-pub-3940256099942544/0000000110")
            .setLowAdID("ca-app-pub-3940256099942544/0000000110");

    /**
     * App.onCreate passes this set to PromoteSdk.initAd before anything else, and it shares its
     * unit string with MUSIC_INTERSTITIAL_APP.
     */
    public static final AdIds MUSIC_INTERSTITIAL_ENTER = new AdIds()
            .setHigAdID("ca-app-pub-3940256099942544/0000000712")
            .setMidAdID("ca-app-pub-3940256099942544/0000000712")
            .setLowAdID("ca-app-pub-3940256099942544/0000000712");

    public static final AdIds MUSIC_NATIVE_EXIT_PLAY = new AdIds()
            .setHigAdID("ca-app-pub-3940256099942544/0000000110")
            .setMidAdID("ca-app-pub-3940256099942544/0000000110")
            .setLowAdID("ca-app-pub-3940256099942544/0000000110");

    /**
     * App.onCreate builds from this set the interstitial that showCPIfNecessary later shows.
     */
    public static final AdIds MUSIC_INTERSTITIAL_APP = new AdIds()
            .setHigAdID("ca-app-pub-3940256099942544/0000000712")
            .setMidAdID("ca-app-pub-3940256099942544/0000000712")
            .setLowAdID("ca-app-pub-3940256099942544/0000000712");

    public static final String ADMOB_APP_INIT_AD = "YOUR_ADMOB_APP_INIT_ID";
}
