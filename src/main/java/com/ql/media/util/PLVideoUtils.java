package com.ql.media.util;

import com.pili.pldroid.player.AVOptions;

/**
 * 七牛播放器参数
 */
public class PLVideoUtils {
    /**
     * 准备超时（毫秒）
     */
    private static final int PREPARE_TIMEOUT = 10 * 1000;

    /**
     * Options for on-demand short videos: a 10 s prepare timeout and automatic choice between
     * hardware and software decoding.
     */
    public static AVOptions createAVOptions() {
        AVOptions options = new AVOptions();
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, PREPARE_TIMEOUT);
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_AUTO);
        return options;
    }
}
