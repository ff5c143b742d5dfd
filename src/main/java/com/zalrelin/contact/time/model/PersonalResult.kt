/*
 * Holds a single user id returned as a serializable result.
 */
package com.zalrelin.contact.time.model

import java.io.Serializable

class PersonalResult : Serializable {
    // 用户id
    var uid: String? = null
}
