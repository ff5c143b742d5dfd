/*
 * Holds one delivery address of a user, read from JSON through Gson's SerializedName keys and
 * passed between Android components as a Parcelable. The parcel constructor reads the six strings
 * and the timestamp in exactly the order writeToParcel writes them. Adding a field means changing
 * both methods and keeping that order in step, otherwise values land in the wrong fields.
 */
package com.ixvinix.orders.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.aldenex.lib.utils.BeanConvertToMap
import kotlin.jvm.JvmField

class Address : BeanConvertToMap, Parcelable {
    /**当前用户id*/
    @SerializedName("userId")
    var userid: String = ""
    /**收货人姓名*/
    @SerializedName("addressName")
    var username: String = ""
    /**联系方式*/
    @SerializedName("addressPhone")
    var phone: String = ""
    /**收货地址*/
    @SerializedName("addressDetailed")
    var address: String = ""
    /**地址id*/
    @SerializedName("id")
    var addressid: String = ""
    /**是否为默认地址(0表示不是,1表示是)*/
    @SerializedName("addressDefault")
    var defaultaddress: String = "0"
    /**
     * This field has no SerializedName, so Gson matches the JSON key addressTime, and it stays 0
     * when that key is absent.
     */
    var addressTime: Long = 0

    constructor() : super()
    constructor(parcel: Parcel) : super() {
        // The `!!` throws if a string comes back null. writeToParcel writes only these non-null
        // fields, so a parcel it produced reads back whole.
        userid = parcel.readString()!!
        username = parcel.readString()!!
        phone = parcel.readString()!!
        address = parcel.readString()!!
        addressid = parcel.readString()!!
        defaultaddress = parcel.readString()!!
        addressTime = parcel.readLong()
    }

    /**
     * dest is nullable here, so a null parcel turns every write into a no-op.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(userid)
        dest?.writeString(username)
        dest?.writeString(phone)
        dest?.writeString(address)
        dest?.writeString(addressid)
        dest?.writeString(defaultaddress)
        dest?.writeLong(addressTime)
    }
    override fun describeContents(): Int {return 0 }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {
            override fun createFromParcel(dest: Parcel): Address {return Address(dest) }
            override fun newArray(size: Int): Array<Address?> {return arrayOfNulls(size) }
        }
    }
}
