/*
 * Declares setPayType taking an Int, plus walletPay, alipay and wechatPay, each taking an Activity
 * and a mutable string map.
 */
package com.ixvinix.wallet.requests

import android.app.Activity

interface WalletPayInterf {

    fun setPayType(type: Int)

    fun walletPay(context: Activity, aliPay: MutableMap<String, String>)

    fun alipay(context: Activity, aliPay: MutableMap<String, String>)

    fun wechatPay(context: Activity, wechatPay: MutableMap<String, String>)

}
