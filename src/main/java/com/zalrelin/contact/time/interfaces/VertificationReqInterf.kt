package com.zalrelin.contact.time.interfaces

import android.content.Context

/**
 * 验证码
 */
interface VertificationReqInterf {
    /**
     * 发送验证码
     * @param phone 电话号码
     */
    fun onSendVertification(context: Context, phone: String)
}
