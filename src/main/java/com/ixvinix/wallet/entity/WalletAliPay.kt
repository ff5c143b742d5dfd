/*
 * Alipay order fields, kept as nullable strings.
 */
package com.ixvinix.wallet.entity

import com.aldenex.lib.utils.BeanConvertToMap
import java.io.Serializable

/**
 * Open so that the Alipay reward parameters can extend it with recipient and production fields;
 * the price is held as text.
 */
open class WalletAliPay : BeanConvertToMap(), Serializable {

    /**
     * 用户的ID
     */
    @JvmField
    var userid: String? = null

    /**
     * 商品的标题
     */
    @JvmField
    var subject: String? = null

    /**
     * 商品的描述
     */
    @JvmField
    var body: String? = null

    /**
     * 商品的价格
     */
    @JvmField
    var totalamount: String? = null

}
