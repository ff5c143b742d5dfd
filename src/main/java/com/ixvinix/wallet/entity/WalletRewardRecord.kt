/*
 * Reward record parsed from JSON; fields without @SerializedName match keys by their own names.
 */
package com.ixvinix.wallet.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Description:打赏记录
 */
class WalletRewardRecord : Serializable {

    var id: String? = null
    /**
     * 用户id
     */
    var userId: String? = null

    /**
     * 打赏对象id
     */
    var oppositeId: String? = null

    /**
     * 产品id
     */
    var recordProductid: String? = null

    /**
     * 金额类型
     */
    var recordType: String? = null
    /**
     * Does not use the record's fields; it maps only the exact strings "1", "3" and "5" to their
     * labels.
     */
    fun getMoneyLabel(money:String):String{
        when(money){
            "1"->{
                return "一块钱"
            }
            "3"->{
               return "三块钱"
            }
            "5"->{
                return "五块钱"
            }
        }
        // Any other input, such as "2", "1.0" or "", gives an empty label.
        return ""
    }

    /**
     * 交易单号
     */
    var recordOrder: String? = null

    /**
     * 打赏时间
     */
    @SerializedName("recordTime")
    var time: String? = null

    /**
     * 打赏内容
     */
    @SerializedName("dataText")
    var content: String? = null

    /**
     * 打赏金额
     */
    @SerializedName("recordFigure")
    var money: String? = null

    /**
     * Avatar is read from the JSON key headimg.
     */
    @SerializedName("headimg")
    var avatar: String? = null

    /**
     * 记录产品类型
     */
    var recordproducttype: String? = null

}
