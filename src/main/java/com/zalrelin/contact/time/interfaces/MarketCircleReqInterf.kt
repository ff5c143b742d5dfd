package com.zalrelin.contact.time.interfaces

import android.content.Context

/**
 * 集市圈子请求
 */
interface MarketCircleReqInterf {

    /**
     * 加入圈子请求
     * @param userId 当前用户id
     * @param circleGroupId 需要加入的圈子id
     * @param createGroupUserId 圈子创建者id
     */
    fun onJoinCircleGroup(context: Context, userId: String, circleGroupId: String, createGroupUserId: String)

    /**
     * 退出圈子请求
     * @param userId 当前用户id
     * @param circleGroupId 需要退出的圈子id
     * @param createGroupUserId 圈子创建者id
     */
    fun onExitCircleGroup(context: Context, userId: String, circleGroupId: String, createGroupUserId: String)

    /**
     * 加载推荐的集市圈子请求
     * @param num 条数
     */
    fun onLoadRecommandMarketCircles(context: Context, num: Int)

    /**
     * 搜索集市圈子
     * @param userId 当前用户id
     * @param searchContent 搜索内容
     * @param itemType 搜索类型
     * @param page 页码
     */
    fun onSearchMarketCircles(context: Context, userId: String, searchContent: String, itemType: Int, page: Int)
}
