package com.zalrelin.contact.time.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * APP版本更新
 */
class AppVersion : Serializable {
    // 版本id
    @SerializedName("verid")
    var versionId: String? = null

    // 版本名称
    @SerializedName("vername")
    var versionName: String? = null

    // 版本号
    @SerializedName("vercode")
    var versionCode: String? = null

    // 更新详情
    @SerializedName("verdesc")
    var updateDesc: String? = null

    // 更新包地址
    @SerializedName("verlink")
    var updateLink: String? = null

    /**
     *  签名
     */
    @SerializedName("versign")
    var signCode: String? = null

    /**
     * 版本时间戳
     */
    @SerializedName("vertime")
    var vertime: String? = null
}
