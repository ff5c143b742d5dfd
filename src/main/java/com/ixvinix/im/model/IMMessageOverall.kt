/*
 * Wraps one chat message in an envelope with from and to ids. The message nests its sender and its
 * content, and every class is Serializable, so the whole tree serializes together.
 */
package com.ixvinix.im.model

import java.io.Serializable

class IMMessageOverall : Serializable {
    /**
     * Defaults to an empty IMMessage, whose content and user also default to new objects, so a
     * fresh envelope has no null links until a caller sets one.
     */
    var message: IMMessage? = IMMessage()

    var from: String? = null

    var to: String? = null


    class IMMessage : Serializable {
        /**
         * Kept as a String, with "0" as the default value.
         */
        var type: String = "0"
        var timestamp: Long = 0
        var read: Int = 0
        var send: Int = 0
        var showTime: Int = 0
        var content: IMContent? = IMContent()
        var user: IMFromUser? = IMFromUser()
    }

    class IMFromUser : Serializable {
        var userid: String? = null
        var name: String? = null
        var avatar: String? = null
    }

    class IMContent : Serializable {
        var newType: String? = null
        var price: String? = null
        var freight: String? = null
        var orderID: String? = null
        var orderStatus: String? = null
        var goodsImg: String? = null
        var text: String? = null
        var detail: String? = null
        var goodsId: String? = null
    }
}
