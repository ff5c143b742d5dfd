package com.zalrelin.contact.time.interfaces

import android.content.Context

import java.util.ArrayList
import java.util.HashMap

/**
 * 邀请通讯录好友请求
 */
interface ContactReqInterf {
    /**
     * 邀请好友列表
     * @param userId 用户id
     * @param contactList 通讯录好友列表
     */
    fun onInviteFriends(context: Context, userId: String, contactList: ArrayList<HashMap<String, String>>)
}
