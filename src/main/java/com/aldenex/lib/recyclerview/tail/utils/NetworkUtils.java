/*
 * Reports whether the device's active network is connected, and whether that network is Wi-Fi or
 * mobile, using ConnectivityManager.
 */
package com.aldenex.lib.recyclerview.tail.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class NetworkUtils {

    /**
     * Gets the service through the application context; a null context or a missing service yields
     * null, and all three checks then return false.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is not connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 当前是否为WiFi连接
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前是否为移动网络连接
     */
    public static boolean isMobile(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
