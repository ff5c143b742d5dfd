/*
 * Carries five nullable string values as a Parcelable, written and read in the order body,
 * tradeNo, spbill_create_ip, attch, totalAmount. The type also extends BeanConvertToMap.
 */
package com.ixvinix.orders.model

import android.os.Parcel
import android.os.Parcelable

import com.aldenex.lib.utils.BeanConvertToMap

class OrderWechatPayParams() : BeanConvertToMap(), Parcelable {

    //订单信息
    var body: String? = null
    //订单号
    var tradeNo: String? = null
    //APP服务器的IP地址
    var spbill_create_ip: String? = null
    //附加参数
    var attch: String? = null
    //总金额
    var totalAmount: String? = null

    /**
     * Reads must match writeToParcel's order. All five values are strings, so a mismatch shifts
     * values between fields without any error.
     */
    constructor(dest: Parcel) : this() {
        body = dest.readString()
        tradeNo = dest.readString()
        spbill_create_ip = dest.readString()
        attch = dest.readString()
        totalAmount = dest.readString()
    }

    /**
     * A null dest writes nothing; null fields are written as null and come back null.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(body)
        dest?.writeString(tradeNo)
        dest?.writeString(spbill_create_ip)
        dest?.writeString(attch)
        dest?.writeString(totalAmount)
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderWechatPayParams> = object : Parcelable.Creator<OrderWechatPayParams> {
            override fun createFromParcel(dest: Parcel): OrderWechatPayParams {
                return OrderWechatPayParams(dest)
            }

            override fun newArray(size: Int): Array<OrderWechatPayParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
