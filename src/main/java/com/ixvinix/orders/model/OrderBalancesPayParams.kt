/*
 * Holds the fields for a balance payment: trade number, amount, user, password and key, all as
 * nullable strings. It implements BeanConvertToMap and Parcelable. The Parcel constructor reads
 * the five strings in the same order that writeToParcel writes them, so any change to the fields
 * must touch both.
 */
package com.ixvinix.orders.model

import android.os.Parcel
import android.os.Parcelable

import com.aldenex.lib.utils.BeanConvertToMap

class OrderBalancesPayParams : BeanConvertToMap, Parcelable {

    var outtradeno: String? = null //交易订单号
    var totalfee: String? = null //交易金额
    var userid: String? = null //用户编号
    var password: String? = null //支付密码
    /**
     * No value is checked here or in the other fields, and a null is written and read back as
     * null.
     */
    var key: String? = null

    constructor()
    
    constructor(dest: Parcel) {
        outtradeno = dest.readString()
        totalfee = dest.readString()
        userid = dest.readString()
        password = dest.readString()
        key = dest.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here is outtradeno, totalfee, userid, password, key, and it must match the Parcel
     * constructor.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(outtradeno)
        dest?.writeString(totalfee)
        dest?.writeString(userid)
        dest?.writeString(password)
        dest?.writeString(key)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderBalancesPayParams> = object : Parcelable.Creator<OrderBalancesPayParams> {
            override fun createFromParcel(dest: Parcel): OrderBalancesPayParams {
                return OrderBalancesPayParams(dest)
            }

            override fun newArray(size: Int): Array<OrderBalancesPayParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
