/*
 * Builds the WeChat pay request: user, video id, total and reward amounts, and the client IP. The
 * class is open so that the WeChat reward parameters can extend it.
 */
package com.ixvinix.wallet.entity

import com.aldenex.lib.utils.BeanConvertToMap
import java.io.Serializable

/**
 * The video id is non-null and starts with a fixed value that callers overwrite as needed; the
 * other fields start as null.
 */
open class WalletWechatPay : BeanConvertToMap(), Serializable {

    /**
     * 用户的ID
     */
    @JvmField
    var userid: String? = null

    /**
     * 打赏视频的ID
     */
    @JvmField
    var videoid: String = "9856"

    /**
     * 打赏的总金额
     */
    @JvmField
    var money: String? = null

    /**
     * 打赏的金额
     */
    @JvmField
    var dasang_money: String? = null

    /**
     * The IP appears in two separate fields whose names differ only by underscores. Setting one
     * does not fill the other.
     */
    @JvmField
    var spbillcreateip: String? = null

    @JvmField
    var spbill_create_ip: String? = null
}
