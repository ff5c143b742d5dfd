package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for PLDroidShortVideo's PLVideoSaveListener: the outcome of a transcode.
 */
public interface PLVideoSaveListener {

    void onSaveVideoSuccess(String filePath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
