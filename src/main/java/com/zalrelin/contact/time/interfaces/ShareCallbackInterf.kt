/*
 * Declares one share-callback entry point that receives only an Android Context.
 */
package com.zalrelin.contact.time.interfaces

import android.content.Context

/**
 * 分享回调
 */
interface ShareCallbackInterf {
    fun onShareCallback(context: Context)
}
