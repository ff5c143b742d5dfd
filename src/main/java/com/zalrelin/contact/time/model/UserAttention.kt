/*
 * Adds to UserInfo the attentionStatus read from the key static, a self value, and an
 * isShowWideDivider flag that starts false.
 */
package com.zalrelin.contact.time.model

import com.base.app.model.UserInfo
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 用户关注
 */
class UserAttention : UserInfo(), Serializable {
    @SerializedName("static")
    var attentionStatus: String? = null
    var isShowWideDivider: Boolean = false
    @SerializedName("self")
    var self: String? = null
}
