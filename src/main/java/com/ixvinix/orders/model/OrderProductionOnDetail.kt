/*
 * Models one item line of an order, filled by Gson from JSON and passed between components as a
 * Parcelable. @SerializedName maps JSON keys such as id, itemId, orderId and totalFee onto
 * properties with other names. The Parcel constructor and writeToParcel copy all eight fields in
 * one shared order.
 */
package com.ixvinix.orders.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class OrderProductionOnDetail() : Parcelable {


    //编号
    @SerializedName("id")
    var productionNo: String? = null
    //商品编号
    @SerializedName("itemId")
    var productionId: String? = null
    //订单编号
    @SerializedName("orderId")
    var tradeSn: String? = null
    //商品数量
    var num: String? = null
    //商品标题
    var title: String? = null
    //积分价格
    var price: String? = null
    //运费
    @SerializedName("totalFee")
    var postage: String? = null
    //商品封面
    var picPath: String? = null

    /**
     * Each read matches writeToParcel field by field. A new field must go at the same position in
     * both, or every later value lands one field off.
     */
    constructor(dest: Parcel) : this() {
        productionNo = dest.readString()
        productionId = dest.readString()
        tradeSn = dest.readString()
        num = dest.readString()
        title = dest.readString()
        price = dest.readString()
        postage = dest.readString()
        picPath = dest.readString()
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(productionNo)
        dest?.writeString(productionId)
        dest?.writeString(tradeSn)
        dest?.writeString(num)
        dest?.writeString(title)
        dest?.writeString(price)
        dest?.writeString(postage)
        dest?.writeString(picPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderProductionOnDetail> = object : Parcelable.Creator<OrderProductionOnDetail> {
            override fun createFromParcel(dest: Parcel): OrderProductionOnDetail {
                return OrderProductionOnDetail(dest)
            }

            // The returned slots are all null; the framework fills them.
            override fun newArray(size: Int): Array<OrderProductionOnDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
