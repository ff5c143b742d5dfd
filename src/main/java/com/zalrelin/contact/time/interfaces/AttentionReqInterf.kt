package com.zalrelin.contact.time.interfaces

import android.content.Context

/**
 * Follow-related requests. Every call returns Unit, so implementations must deliver results
 * another way, not through a return value.
 */
interface AttentionReqInterf {
    /**
     * 本人关注请求
     * @param uid 用户id
     * @param targetUid 被关注用户id
     * @param attentionType 关注类型
     */
    fun onAttention(context: Context, uid: String, targetUid: String, attentionType: Int)

    /**
     * 互相关注用户列表
     * @param uid 当前用户id
     * @param targetUid 目标用户id
     * @param type 互相关注Type
     * @param page 页码
     */
    fun onAttentionListByEachOther(context: Context, uid: String, targetUid: String, type: String, page: Int)

    /**
     * 拉取我的关注用户列表
     * @param uid 当前用户id
     */
    fun onAttentionUserListByMe(context: Context, uid: String)
}
