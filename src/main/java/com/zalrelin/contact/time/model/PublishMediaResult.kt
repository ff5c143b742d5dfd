/*
 * Holds the record returned after publishing a video, using the raw key names with no renames.
 */
package com.zalrelin.contact.time.model

import java.io.Serializable

class PublishMediaResult : Serializable {
    var id: String? = null
    var userId: String? = null

    //视频描述
    var videoDetails: String? = null
    var userCity: String? = null
    /**
     * This is a String, unlike ProjectAllocation's Long field of the same name, so values need
     * converting between the two.
     */
    var videoCreationTime: String? = null

    //视频链接
    var videoUrl: String? = null

    //视频市场周期
    var videoSurvivalTime: Long = 0

    //视频运费
    var videoFreight: String? = null

    //视频价格
    var videoPrice: String? = null

    //视频存储介质
    var videoSurface: String? = null

    //视频数量
    var videoNum: String? = null

    //视频是否已下架
    var videoDestroy: String? = null
}
