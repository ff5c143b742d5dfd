package com.aldenex.lib.provider;

import android.support.v4.content.FileProvider;

/**
 * fileProvider
 */
public class PhotoProvider extends FileProvider {

}
