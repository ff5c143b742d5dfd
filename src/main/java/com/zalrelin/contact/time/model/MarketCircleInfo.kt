package com.zalrelin.contact.time.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 圈子信息
 */
class MarketCircleInfo : Serializable {
    // 圈子id
    var circleId: String? = null

    // 圈子创建者原始id
    var xuCreateUser: String? = null

    // 圈子创建者头像
    var xuCreateUserHead: String? = null

    // 圈子创建者的昵称
    var xuCreateUserName: String? = null

    // 圈子名称
    var xuTitle: String? = null

    // 圈子详情
    var xuDetail: String? = null

    // 圈子创建时间戳
    var xuCreateTime: String? = null

    // 是否关注圈子
    @SerializedName("follow")
    var joinCircleGroup: String? = null
}
