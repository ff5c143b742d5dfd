/*
 * Declares three payment entry points (balance, Alipay, WeChat), each taking a context and an
 * optional parameter map.
 */
package com.ixvinix.orders.listener

import android.content.Context
import java.util.HashMap

interface OrderPayInterf {
    fun onBalancesPay(context: Context, params: HashMap<String, String>?)
    fun onAlipay(context: Context, params: HashMap<String, String>?)
    fun onWechatPay(context: Context, params: HashMap<String, String>?)
}
