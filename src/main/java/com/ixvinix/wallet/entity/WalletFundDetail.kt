/*
 * Holds one fund detail entry, filled from JSON under the serialized names and passed between
 * components as a Parcelable. The constructor that takes a Parcel and writeToParcel must list the
 * fields in the same order.
 */
package com.ixvinix.wallet.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Description:资金详情
 */
class WalletFundDetail() : Parcelable {

    /**
     * 金额
     */
    @SerializedName("detailAmount")
    var amount: String? = null

    /**
     * 类型
     */
    var detailType: String? = null

    /**
     * 支付方式
     */
    @SerializedName("detailAmountType")
    var method: String? = null

    /**
     * 时间
     */
    @SerializedName("detailIncomeTime")
    var time: String? = null

    /**
     * 付款一方
     */
    @SerializedName("oneDetail")
    var source: String? = null

    /**
     * 交易订单
     */
    @SerializedName("twoDetail")
    var tradeSn: String? = null

    /**
     * 用户ID
     */
    @SerializedName("userId")
    var userId: String? = null

    /**
     * id
     */
    var id: String? = null


    /**
     * Reads must follow the write order exactly: detailType, time, amount, userId, id, method,
     * source, tradeSn. All fields are parceled, so they survive a round trip.
     */
    constructor(dest: Parcel) : this() {
        detailType = dest.readString()
        time = dest.readString()
        amount = dest.readString()
        userId = dest.readString()
        id = dest.readString()
        method = dest.readString()
        source = dest.readString()
        tradeSn = dest.readString()
    }


    /**
     * Writes nothing when dest is null; flags are ignored.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(detailType)
        dest?.writeString(time)
        dest?.writeString(amount)
        dest?.writeString(userId)
        dest?.writeString(id)
        dest?.writeString(method)
        dest?.writeString(source)
        dest?.writeString(tradeSn)
    }

    /**
     * Zero: no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalletFundDetail> = object : Parcelable.Creator<WalletFundDetail> {
            override fun createFromParcel(dest: Parcel): WalletFundDetail {
                // Delegates to the Parcel constructor, which reads in the write order.
                return WalletFundDetail(dest)
            }

            override fun newArray(size: Int): Array<WalletFundDetail?> {
                // Returns an array of nulls for the platform to fill.
                return arrayOfNulls(size)
            }
        }
    }
}
