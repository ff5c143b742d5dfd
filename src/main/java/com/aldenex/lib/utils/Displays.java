/*
 * Forwards each call to the same-named method of LibDevice, so results match it exactly.
 */
package com.aldenex.lib.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具，与LibDevice同一算法
 */
public class Displays {

    public static int dp2px(Context context, float dp) {
        return LibDevice.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return LibDevice.getScreenWidth(context);
    }

    public static int getBarHeight(Context context) {
        return LibDevice.getBarHeight(context);
    }
}
