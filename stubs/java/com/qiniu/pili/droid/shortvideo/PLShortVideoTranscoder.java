package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

/**
 * Stand-in for PLDroidShortVideo's PLShortVideoTranscoder: only the members this app calls. There
 * is no encoder here, so transcode() writes nothing and reports onSaveVideoFailed.
 */
public class PLShortVideoTranscoder {

    /** The error code reported by this stand-in: transcoding is not supported. */
    private static final int ERROR_UNSUPPORTED = -4;

    public PLShortVideoTranscoder(Context context, String sourceFilePath, String destFilePath) {
    }

    public boolean transcode(int width, int height, int bitrate, boolean reverse, PLVideoSaveListener listener) {
        listener.onSaveVideoFailed(ERROR_UNSUPPORTED);
        return false;
    }
}
