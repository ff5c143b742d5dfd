/*
 * Holds the fields of a refund application and can also be passed between components as a
 * Parcelable. It implements BeanConvertToMap as well. writeToParcel writes the six strings in
 * declaration order, from ordernum to price, and the Parcel constructor reads them in that same
 * order, so the two methods must change together.
 */
package com.ixvinix.orders.model

import android.os.Parcel
import android.os.Parcelable
import com.aldenex.lib.utils.BeanConvertToMap

class SubmitAppliedRefund : BeanConvertToMap,Parcelable{
    var ordernum : String? = null
    var status : String? = null
    var refundregard : String? = null
    var refundaccount : String? = null
    var refundimages : String? = null
    var price : String? = null

    constructor()
    constructor(dest : Parcel):super(){
        ordernum = dest.readString()
        status = dest.readString()
        refundregard = dest.readString()
        refundaccount = dest.readString()
        refundimages = dest.readString()
        price = dest.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubmitAppliedRefund> = object : Parcelable.Creator<SubmitAppliedRefund> {
            override fun createFromParcel(source: Parcel): SubmitAppliedRefund {
                return SubmitAppliedRefund(source)
            }

            override fun newArray(size: Int): Array<SubmitAppliedRefund?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are involved.
     */
    override fun describeContents(): Int = 0

    /**
     * When dest is null, nothing is written, because each call is a safe call.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(ordernum)
        dest?.writeString(status)
        dest?.writeString(refundregard)
        dest?.writeString(refundaccount)
        dest?.writeString(refundimages)
        dest?.writeString(price)
    }

}
