package com.zalrelin.contact.time.interfaces

import android.content.Context

/**
 * 制片详情下的短视频列表
 */
interface VideoListOnProjectDetailReqInterf {
    /**
     * 制片详情下的短视频列表
     * @param productionId 制片id
     * @param num 推荐数
     * @param formalUserid 制片创建人
     * @param type 视频类型
     * @param searchText 搜索内容
     * @param circleId  圈子id
     * @param page 页码
     */
    fun onVideoList(context: Context, productionId: String, num: String, formalUserid: String, type: String, searchText: String, circleId: String, page: Int)

}
