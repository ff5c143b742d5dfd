/*
 * Reads a user id from the lowercase userid key into userId.
 */
package com.zalrelin.contact.time.model

import com.google.gson.annotations.SerializedName

class Tourist {
    @SerializedName("userid")
    var userId: String? = null
}
