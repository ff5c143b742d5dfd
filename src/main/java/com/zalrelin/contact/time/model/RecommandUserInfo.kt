/*
 * Holds a user entry parsed from JSON, where the avatar key userHead is read into userAvatar.
 */
package com.zalrelin.contact.time.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RecommandUserInfo : Serializable {

    @SerializedName("userHead")
    var userAvatar: String? = null
    var userName: String? = null
    var id: String? = null
    var tStatic: String? = null
    var userid: String? = null
}
