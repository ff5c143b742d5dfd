/*
 * Serializable bean holding a goods item's title, price, image, freight, owner uid and id, plus
 * the isShowSuppensionNotice flag.
 */
package com.ixvinix.im.model

import java.io.Serializable

class IMChatBeforeBusiness : Serializable {
    var title: String? = null
    var price: String? = null
    var goodsImage: String? = null
    var freight: String? = null
    var belongToUid: String? = null
    var goodsId: String? = null
    var isShowSuppensionNotice: Boolean = false
}
