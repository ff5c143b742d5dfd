/*
 * Holds one video record as read by Gson. A field takes the JSON key of its own name unless
 * @SerializedName gives another key, and userHead also accepts headimg when reading. Most values
 * stay nullable Strings that callers must parse, while the two times are Long and stay 0 when
 * absent. The class is open so PublishedTreasure reuses its fields.
 */
package com.zalrelin.contact.time.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 项目列配表的数据结构
 */
open class ProjectAllocation : Serializable {
    //视频ID
    var id: String? = null

    //用户名称
    var userName: String? = null

    //用户头像
    @SerializedName(value = "userHead", alternate = ["headimg"])
    var userHead: String? = null
    var userId: String? = null
    var userCity: String? = null
    /**
     * Has no annotation, so it is filled only from a key named num.
     */
    var num: String? = null

    //视频创建时间
    var videoCreationTime: Long = 0

    //视频市场周期
    var videoSurvivalTime: Long = 0

    //视频价格
    var videoPrice: String? = null

    //视频存储介质
    var videoSurface: String? = null

    //视频数量
    var videoNum: String? = null

    //视频描述
    @SerializedName("videoDetails")
    var desc: String? = null

    //视频运费
    var videoFreight: String? = null

    //累计出售次数
    @SerializedName("sell")
    var selled: String? = null

    //视频链接
    var videoUrl: String? = null

    //视频审核状态
    @SerializedName("videoInvestigate")
    var audit: String? = null

    //视频库存状态
    @SerializedName("videoInventory")
    var inventory: String? = null

    //视频是否已下架
    @SerializedName("videoDestroy")
    var delete: String? = null

    //项目市场周期状态
    @SerializedName("survivalTime")
    var validTimeType: String? = null

    //市场圈的圈子id
    @SerializedName("circleId")
    var marketCircleId: String? = null

    //市场圈的圈子名称
    @SerializedName("xuTitle")
    var marketCircleName: String? = null
}
