/*
 * Holds an order's receiver name, two phone numbers, address and zip code, and passes them between
 * components as a Parcelable. Every field is nullable, so a null written to the parcel reads back
 * as null instead of failing.
 */
package com.ixvinix.orders.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class OrderAddress() : Parcelable{
    /**收货人姓名*/
    var receiverName: String? = null
    /**手机或座机*/
    var receiverPhone: String? = null
    /**座机*/
    var receiverMobile: String? = null
    /**详细地址*/
    var receiverAddress: String? = null
    /**邮编*/
    var receiverZip: String? = null

    /**
     * Reads the five strings in the same order writeToParcel writes them. Reordering either side
     * would silently swap fields.
     */
    constructor(parcel: Parcel) : this() {
        receiverName = parcel.readString()
        receiverPhone = parcel.readString()
        receiverMobile = parcel.readString()
        receiverAddress = parcel.readString()
        receiverZip = parcel.readString()
    }

    /**
     * A null dest skips every write.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(receiverName)
        dest?.writeString(receiverPhone)
        dest?.writeString(receiverMobile)
        dest?.writeString(receiverAddress)
        dest?.writeString(receiverZip)
    }
    override fun describeContents(): Int {return 0}
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderAddress> =
        object : Parcelable.Creator<OrderAddress> {
            override fun createFromParcel(dest: Parcel): OrderAddress {return OrderAddress(dest) }
            override fun newArray(size: Int): Array<OrderAddress?> {return arrayOfNulls(size) }
        }
    }
}
