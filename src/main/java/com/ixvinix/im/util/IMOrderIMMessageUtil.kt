/*
 * Maps order status codes to Chinese display text, with one map for a headline and one for a
 * shorter description. initMainContent and initDescContent must run first. Until then both maps
 * are null, and the getters return an empty string, as they also do for an unknown code.
 */
package com.ixvinix.im.util

import java.util.HashMap

class IMOrderIMMessageUtil {

    companion object{
        @JvmField
        var mainContextMap: HashMap<String, String>? = null

        @JvmField
        var descContextMap: HashMap<String, String>? = null

        /**
         * Each call replaces the map with a new one, so calling it again rebuilds the map instead
         * of appending to it.
         */
        @JvmStatic fun initMainContent() {
            mainContextMap = HashMap<String, String>()

            mainContextMap?.put("1.0", "拍下成功，待支付")         //订单待支付

            mainContextMap?.put("2.1", "支付成功,待发货")         //订单待发货

            mainContextMap?.put("3.2", "卖家已发货，待收货")       //订单待收货

            mainContextMap?.put("4.3", "交易成功，待评价")         //订单已完成，待评价

            // Keys match exactly with no prefix matching, so 6.2, 6.3.1 and 6.3.2 each need their
            // own entry even though they share one text.
            mainContextMap?.put("6.2", "买家已申请退款")

            mainContextMap?.put("6.3.1", "买家已申请退款")

            mainContextMap?.put("6.3.2", "买家已申请退款")

            mainContextMap?.put("6.3.2.1", "卖家已同意退款")

            mainContextMap?.put("7.6", "退款成功，交易关闭")

            mainContextMap?.put("7.7", "取消订单，交易关闭")

        }

        @JvmStatic fun initDescContent(){
            descContextMap = HashMap<String, String>()

            descContextMap?.put("1.0", "买家拍下待支付")         //订单待支付

            descContextMap?.put("2.1", "买家提醒尽快发货")         //订单待发货

            descContextMap?.put("3.2", "等待买家收货")       //订单待收货

            descContextMap?.put("4.3", "交易成功")         //订单已完成，待评价

            descContextMap?.put("6.2", "等待卖家处理")

            descContextMap?.put("6.3.1", "等待卖家处理")

            descContextMap?.put("6.3.2", "等待卖家处理")

            descContextMap?.put("6.3.2.1", "等待买家退货")

            descContextMap?.put("7.6", "退款成功")

            descContextMap?.put("7.7", "取消订单")

        }

        fun getMainContext(status: String): String{
            return mainContextMap?.get(status) ?: ""
        }

        fun getDescContext(status: String): String{
            return descContextMap?.get(status) ?: ""
        }
    }
}
