/*
 * Carries an order submission across Parcels: payment, user and message strings, the list of
 * ordered products and the shipping address. writeToParcel writes the seven strings first, then
 * the item array, then the address, and the Parcel constructor reads them back in exactly that
 * sequence.
 */
package com.ixvinix.orders.model

import android.os.Parcel
import android.os.Parcelable

class SubmitOrderParams: Parcelable{
    var payment : String? = null
    var paymentType : String? = null
    var postFee : String? = null
    var userId : String? = null
    var otherUserId : String? = null
    var buyerMessage : String? = null
    var buyerNike : String? = null
    /**
     * Both collections start as non-null defaults, so a freshly constructed instance already has
     * an empty item list and a blank address.
     */
    var orderItems : ArrayList<OrderProduction> = ArrayList()
    var orderShipping : OrderAddress = OrderAddress()

    constructor()
    constructor(dest : Parcel){
        payment = dest.readString()
        paymentType = dest.readString()
        postFee = dest.readString()
        userId = dest.readString()
        otherUserId = dest.readString()
        buyerMessage = dest.readString()
        buyerNike = dest.readString()
        // order items are written with writeParcelableArray
        val orderItemsList = dest.readParcelableArray(OrderProduction::class.java.classLoader)!!
        // Each array element is cast to OrderProduction and copied into a new ArrayList. Two
        // written items, for example, come back as a two-element list in the same order.
        orderItems = orderItemsList.mapTo(ArrayList()) { it as OrderProduction }
        // The OrderAddress class loader is what lets readParcelable find that type's CREATOR.
        orderShipping = dest.readParcelable<Parcelable>(OrderAddress::class.java.classLoader) as OrderAddress
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubmitOrderParams> = object : Parcelable.Creator<SubmitOrderParams> {
            override fun createFromParcel(source: Parcel): SubmitOrderParams {
                return SubmitOrderParams(source)
            }

            override fun newArray(size: Int): Array<SubmitOrderParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(payment)
        dest?.writeString(paymentType)
        dest?.writeString(postFee)
        dest?.writeString(userId)
        dest?.writeString(otherUserId)
        dest?.writeString(buyerMessage)
        dest?.writeString(buyerNike)
        // toTypedArray turns the list into the array form that writeParcelableArray takes, and
        // flags are passed through to each element.
        dest?.writeParcelableArray(orderItems.toTypedArray(),flags)
        dest?.writeParcelable(orderShipping,flags)
    }

}
