/*
 * Models a logistics tracking reply: status, message and phone at the top, plus a result with
 * carrier, waybill number and a list of timed checkpoints. Every level implements Serializable, so
 * the whole tree can be serialized together.
 */
package com.ixvinix.orders.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class LogisticInfo : Serializable {
    var status: String? = null
    var msg: String? = null
    var result: Result? = null
    var tel: String? = null

    class Result : Serializable {
        /**物流状态*/
        var deliverystatus: String? = null
        /**物流公司类型，如圆通*/
        @SerializedName("type")
        var expressCompany: String? = null
        /**签收状态"是"*/
        var issign: String? = null
        /**运单号*/
        @SerializedName("number")
        var waybillNumber: String? = null
        @SerializedName("list")
        var mLogistics: ArrayList<Logistic>? = null

        class Logistic : Serializable {
            var time: String? = null
            /**
             * The JSON key status at this level fills info, not the outer status field.
             */
            @SerializedName("status")
            var info: String? = null
        }
    }
}
