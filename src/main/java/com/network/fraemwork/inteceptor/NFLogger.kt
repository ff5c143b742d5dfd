/*
 * Sends each HTTP logging line to Logcat at info level under a fixed tag and prefix.
 */
package com.network.fraemwork.inteceptor

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

class NFLogger: HttpLoggingInterceptor.Logger {
    private val TAG = "NFLogger"
    override fun log(message: String) {
        Log.i(TAG, "<Response result>-->$message")
    }

}
