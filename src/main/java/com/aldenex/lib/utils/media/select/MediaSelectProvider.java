package com.aldenex.lib.utils.media.select;

import android.support.v4.content.FileProvider;

/**
 * 照片选择的通用provider
 */
public class MediaSelectProvider extends FileProvider {
}
