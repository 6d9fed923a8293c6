// Stand-in for com.jaedongchicken.ytplayer.model.PlaybackQuality (the ytplayer library's quality
// names). The order is that of the rows of R.array.youtube_playback_quality, which callers index
// by ordinal: Auto, 144p, 240p, 360p, 480p, 720p, 1080p, highest.
package com.jaedongchicken.ytplayer.model;

public enum PlaybackQuality {
    auto, tiny, small, medium, large, hd720, hd1080, highres
}
