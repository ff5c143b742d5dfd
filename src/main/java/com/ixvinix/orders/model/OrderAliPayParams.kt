/*
 * Carries the description, trade number, name and amount of a payment request. It implements
 * BeanConvertToMap and also Parcelable, so it can be sent across Android components. Its four
 * strings are written and read back in the order body, tradeNo, subject, totalAmount.
 */
package com.ixvinix.orders.model

import android.os.Parcel
import android.os.Parcelable

import com.aldenex.lib.utils.BeanConvertToMap

class OrderAliPayParams : BeanConvertToMap, Parcelable {

    var body: String? = null //商品描述，可空
    var tradeNo: String? = null //交易订单号
    var subject: String? = null //商品名称
    /**
     * The amount is kept as text, so no numeric format or rounding is applied here.
     */
    var totalAmount: String? = null //交易金额

    constructor()

    constructor(dest: Parcel) {
        body = dest.readString()
        tradeNo = dest.readString()
        subject = dest.readString()
        totalAmount = dest.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * When dest is null, nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(body)
        dest?.writeString(tradeNo)
        dest?.writeString(subject)
        dest?.writeString(totalAmount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderAliPayParams> = object : Parcelable.Creator<OrderAliPayParams> {
            override fun createFromParcel(dest: Parcel): OrderAliPayParams {
                return OrderAliPayParams(dest)
            }

            override fun newArray(size: Int): Array<OrderAliPayParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
