package com.zalrelin.contact.time.interfaces

import android.content.Context

/**
 * 用户信息
 */
interface UserInfoReqInterf {
    /**
     * 用户信息请求
     * @param userId 用户id
     * @param currentUid 当前用户id
     */
    fun onUserInfo(context: Context, userId: String, currentUid: String)
}
