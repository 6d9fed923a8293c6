// Stand-in for com.jaedongchicken.ytplayer.model.YTParams (player parameters of the ytplayer
// library): only the playback quality the callers set and read.
package com.jaedongchicken.ytplayer.model;

public class YTParams {

    private PlaybackQuality playbackQuality = PlaybackQuality.auto;

    public YTParams setPlaybackQuality(PlaybackQuality playbackQuality) {
        this.playbackQuality = playbackQuality;
        return this;
    }

    public PlaybackQuality getPlaybackQuality() {
        return playbackQuality;
    }
}
