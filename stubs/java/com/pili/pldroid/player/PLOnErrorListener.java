package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's PLOnErrorListener: playback failed; true means handled.
 */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
