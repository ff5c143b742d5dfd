/*
 * Serializable row carrying a peer's uid, id, avatar, name, last content, time and unread count.
 */
package com.ixvinix.im.model

import java.io.Serializable

class IndexMessage : Serializable {
    var msgUid: String? = null

    var msgUserId: String? = null

    var msgUserAvatar: String? = null

    var msgUserName: String? = null

    var msgUserContent: String? = null

    var msgTime: Long = 0

    var msgUnreadCount: Long? = 0
}
