/*
 * Holds a returns and exchange detail response that Gson fills through its SerializedName keys,
 * with a nested list of per-refund records, and lets both levels travel through Android Parcels.
 * In each class, writeToParcel writes the String fields in a fixed order and the Parcel
 * constructor reads them back in that same order, so adding, removing or reordering a field in one
 * place without the other shifts every later read. CREATOR connects each Parcel constructor to the
 * Parcelable machinery.
 */
package com.ixvinix.orders.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 退换货详情实体
 */
class ReturnsDetail : Parcelable{
    /**
     * The JSON keys differ from the property names, so a Kotlin rename is safe but the key strings
     * must keep matching the payload.
     */
    @SerializedName("countdown")
    var returnsTime : String? = null
    @SerializedName("useridstart")
    var userType : String? = null
    @SerializedName("slogan")
    var returnsStatusContent : String? = null
    @SerializedName("list")
    var refundInfo : ArrayList<ReturnsInfo>? = null

    class ReturnsInfo : Parcelable{
        @SerializedName("orderId")
        var tradeSn : String? = null
        @SerializedName("orderCurrency")
        var refundPrice : String? = null
        @SerializedName("refundAccount")
        var refundDesc : String? = null
        /**
         * Without SerializedName, Gson uses the property name itself as the JSON key, here and for
         * the other unannotated fields below.
         */
        var refundImages : String? = null
        @SerializedName("refundRegard")
        var refundReason : String? = null
        @SerializedName("reuserUser")
        var reuserUserType : String? = null
        var reuserText : String? = null
        var refundStatus : String? = null
        var refundTime : String? = null
        var refundService : String? = null

        constructor()
        /**
         * The ten reads must follow the write order in writeToParcel exactly: tradeSn first and
         * refundService last.
         */
        constructor(dest : Parcel){
            tradeSn = dest.readString()
            refundPrice = dest.readString()
            refundDesc = dest.readString()
            refundImages = dest.readString()
            refundReason = dest.readString()
            reuserUserType = dest.readString()
            reuserText = dest.readString()
            refundStatus = dest.readString()
            refundTime = dest.readString()
            refundService = dest.readString()
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where Parcel looks for it by
             * reflection.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<ReturnsInfo> = object : Parcelable.Creator<ReturnsInfo> {
                override fun createFromParcel(source: Parcel): ReturnsInfo {
                    return ReturnsInfo(source)
                }

                override fun newArray(size: Int): Array<ReturnsInfo?> {
                    // The array starts filled with nulls and is sized to the requested length.
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int = 0

        /**
         * When dest is null, each safe call is skipped and nothing is written.
         */
        override fun writeToParcel(dest: Parcel?, flags: Int) {
            dest?.writeString(tradeSn)
            dest?.writeString(refundPrice)
            dest?.writeString(refundDesc)
            dest?.writeString(refundImages)
            dest?.writeString(refundReason)
            dest?.writeString(reuserUserType)
            dest?.writeString(reuserText)
            dest?.writeString(refundStatus)
            dest?.writeString(refundTime)
            dest?.writeString(refundService)
        }

    }
    constructor()

    constructor(dest : Parcel){
        returnsTime = dest.readString()
        userType = dest.readString()
        returnsStatusContent = dest.readString()
        // The nested class's class loader lets readArrayList find ReturnsInfo.CREATOR for each
        // element. A null list written by writeList reads back as null, and an empty list reads
        // back as empty.
        refundInfo = dest.readArrayList(ReturnsInfo::class.java.classLoader) as ArrayList<ReturnsInfo>?
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReturnsDetail> = object : Parcelable.Creator<ReturnsDetail> {
            override fun createFromParcel(source: Parcel): ReturnsDetail {
                return ReturnsDetail(source)
            }

            override fun newArray(size: Int): Array<ReturnsDetail?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(returnsTime)
        dest?.writeString(userType)
        dest?.writeString(returnsStatusContent)
        // written as a list so the Parcel constructor can read it back with readArrayList
        dest?.writeList(refundInfo)
    }

}
