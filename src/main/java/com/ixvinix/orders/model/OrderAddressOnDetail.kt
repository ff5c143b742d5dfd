/*
 * Holds an order's shipping address as parsed from JSON by Gson, and lets it pass between Android
 * components as a Parcelable. Gson fills the fields through the no-argument constructor and uses
 * the SerializedName keys where the JSON names differ. The Parcel constructor and writeToParcel
 * copy the same eight fields in one fixed order, and both must keep that order.
 */
package com.ixvinix.orders.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class OrderAddressOnDetail : Parcelable {

    /**
     * Gson reads this field from the JSON key orderId, not from tradeSn.
     */
    @SerializedName("orderId")
    var tradeSn: String? = null //*订单编号
    var receiverName: String? = null //姓名
    var receiverPhone: String? = null //固定电话
    var receiverMobile: String? = null //移动电话
    var receiverAddress: String? = null //*地址
    @SerializedName("receiverZip") var receiverPostcode: String? = null //邮政编码
    /**
     * Stays 0 when the JSON omits the key, because Gson starts from the no-argument constructor.
     */
    @SerializedName("created") var createdTime: Long = 0 //创建时间
    @SerializedName("updated") var updatedTime: Long = 0 //修改时间

    constructor()

    /**
     * Reads in exactly the order that writeToParcel writes, so a field added to only one side
     * shifts every later read.
     */
    constructor(dest: Parcel) {
        tradeSn = dest.readString()
        receiverName = dest.readString()
        receiverPhone = dest.readString()
        receiverMobile = dest.readString()
        receiverAddress = dest.readString()
        receiverPostcode = dest.readString()
        createdTime = dest.readLong()
        updatedTime = dest.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * When dest is null, every write here does nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(tradeSn)
        dest?.writeString(receiverName)
        dest?.writeString(receiverPhone)
        dest?.writeString(receiverMobile)
        dest?.writeString(receiverAddress)
        dest?.writeString(receiverPostcode)
        dest?.writeLong(createdTime)
        dest?.writeLong(updatedTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderAddressOnDetail> = object : Parcelable.Creator<OrderAddressOnDetail> {
            override fun createFromParcel(dest: Parcel): OrderAddressOnDetail {
                return OrderAddressOnDetail(dest)
            }

            override fun newArray(size: Int): Array<OrderAddressOnDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
