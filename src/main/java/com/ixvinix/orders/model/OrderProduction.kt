/*
 * Holds one ordered item's six fields as nullable strings so it can pass between Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, the Parcel
 * constructor reads them back in that same order, and CREATOR gives that constructor to the
 * framework.
 */
package com.ixvinix.orders.model

import android.os.Parcel
import android.os.Parcelable

class OrderProduction() : Parcelable {

    //商品编号
    var itemId: String? = null
    //商品数量
    var num: String? = null
    //商品标题
    var title: String? = null
    //积分价格
    var price: String? = null
    //运费
    var totalFee: String? = null
    //商品封面
    var picPath: String? = null

    /**
     * Reads must follow writeToParcel's order exactly. All fields are strings, so swapping two
     * lines moves values into the wrong fields without any error.
     */
    constructor(dest: Parcel) : this() {
        itemId = dest.readString()
        num = dest.readString()
        title = dest.readString()
        price = dest.readString()
        totalFee = dest.readString()
        picPath = dest.readString()
    }

    /**
     * The safe calls mean a null dest writes nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(itemId)
        dest?.writeString(num)
        dest?.writeString(title)
        dest?.writeString(price)
        dest?.writeString(totalFee)
        dest?.writeString(picPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderProduction> = object : Parcelable.Creator<OrderProduction> {
            override fun createFromParcel(dest: Parcel): OrderProduction {
                return OrderProduction(dest)
            }

            override fun newArray(size: Int): Array<OrderProduction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
