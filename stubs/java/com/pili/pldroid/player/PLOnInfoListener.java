package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's PLOnInfoListener: player events, with the one this app reads.
 */
public interface PLOnInfoListener {

    /** The first video frame is shown. */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
