package com.zalrelin.contact.time.interfaces

import android.content.Context

/**
 * 游客
 */
interface ObtainTouristsInterf {
    /**
     * 获取游客
     * */
    fun onObtainTourist(context: Context)
}
