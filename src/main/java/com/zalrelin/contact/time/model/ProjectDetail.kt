/*
 * Holds a project's detail: the poster's name, head and credit, follow and blacklist states read
 * from the keys follow and black, image width and height that default to 0, and the nested
 * videoSource record.
 */
package com.zalrelin.contact.time.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProjectDetail : Serializable {
    var userNumberId: String? = null
    var userName: String? = null

    //项目静态状态
    @SerializedName("static")
    var sellType: String? = null

    //关注状态
    @SerializedName("follow")
    var attention: String? = null

    //项目拉入黑名单状态
    @SerializedName("black")
    var inBlacklist: String? = null

    //项目动图 - 宽
    var width: Int = 0

    //项目动图 - 高
    var height: Int = 0

    var userHead: String? = null
    //用户信用
    @SerializedName("score")
    var userCredit: String? = null

    //市场圈的圈子id
    @SerializedName("circleId")
    var marketCircleId: String? = null

    //市场圈的圈子名称
    @SerializedName("xuTitle")
    var marketCircleName: String? = null

    /**
     * Parsed with ProjectAllocation's own key renames.
     */
    var videoSource: ProjectAllocation? = null

}
