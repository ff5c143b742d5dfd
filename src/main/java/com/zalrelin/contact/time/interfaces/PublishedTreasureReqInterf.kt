package com.zalrelin.contact.time.interfaces

import android.content.Context

/**
 * 加载宝藏状态请求
 */
interface PublishedTreasureReqInterf {
    /**
     * 加载宝藏的请求
     * @param uid 当前用户id
     * @param reqType 宝藏类型
     * @param page 页码
     */
    fun onLoadTreasure(context: Context, uid: String, reqType: String, page: Int)

    /**
     * 删除宝藏请求
     * @param uid 当前用户id
     * @param treasureId 宝藏id
     */
    fun onDeleteTreasure(context: Context, uid: String, treasureId: String)

    /**
     * 操作宝藏(上下架等)
     * @param uid 当前用户id
     * @param reqType 操作类型
     * @param treasureId 宝藏id
     */
    fun onOperatorTreasure(context: Context, uid: String, reqType: String, treasureId: String)

}
