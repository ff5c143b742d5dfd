/*
 * Describes one order with the other party, the receiver's contact and address details, and
 * shipping state. Gson fills it from JSON and it passes between components as a Parcelable.
 * @SerializedName maps short JSON keys such as otherid and orderid onto longer property names. The
 * Parcel constructor and writeToParcel share one sequence that differs from the declaration order;
 * for example, payment comes after oppositeUsername.
 */
package com.ixvinix.orders.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class OrderSeries() : Parcelable {

    //卖家用户编号
    @SerializedName("otherid")
    var oppositeUserNo: String? = null
    //物流单号
    var shippingCode: String? = null
    //买家用户编号
    @SerializedName("userid")
    var oppositeUserId: String? = null
    //买家手机号
    var receivermobile: String? = null
    //订单编号
    @SerializedName("orderid")
    var tradeSn: String? = null
    //订单状态
    var statustxt: String? = null
    //支付方式
    var payment: String? = null
    //邮费
    var postFee: String? = null
    //商品视频标题
    var title: String? = null
    //买家姓名
    var receivername: String? = null
    //买家联系方式
    var receiverphone: String? = null
    //买家邮编
    var receiverZip: String? = null
    //买家收货地址
    var receiverAddress: String? = null
    //图片路径
    var picPath: String? = null
    //卖家名
    @SerializedName("othername")
    var oppositeUsername: String? = null
    //支付类型
    @SerializedName("paymentType")
    var businessType: String? = null
    //卖家头像
    @SerializedName("otherhead")
    var oppositeUserAvatar: String? = null
    //商品视频id
    @SerializedName("videoId")
    var productionId: String? = null
    //商品视频价格
    @SerializedName("videoPrice")
    var productionPrice: String? = null
    //物流状态
    var status: String? = null



    /**
     * Reads 17 values in exactly the sequence writeToParcel writes them. businessType,
     * productionId and productionPrice are not in that sequence, so a copy rebuilt here has them
     * null.
     */
    constructor(dest: Parcel) : this() {
        oppositeUserNo = dest.readString()
        shippingCode = dest.readString()
        oppositeUserId = dest.readString()
        receivermobile = dest.readString()
        tradeSn = dest.readString()
        statustxt = dest.readString()
        postFee = dest.readString()
        title = dest.readString()
        receivername = dest.readString()
        receiverphone = dest.readString()
        receiverAddress = dest.readString()
        picPath = dest.readString()
        oppositeUsername = dest.readString()
        payment = dest.readString()
        oppositeUserAvatar = dest.readString()
        receiverZip = dest.readString()
        status = dest.readString()
    }


    /**
     * Each call keeps its place in the sequence the constructor reads. A null field is written and
     * read back as null, and a null dest skips all writes.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(oppositeUserNo)
        dest?.writeString(shippingCode)
        dest?.writeString(oppositeUserId)
        dest?.writeString(receivermobile)
        dest?.writeString(tradeSn)
        dest?.writeString(statustxt)
        dest?.writeString(postFee)
        dest?.writeString(title)
        dest?.writeString(receivername)
        dest?.writeString(receiverphone)
        dest?.writeString(receiverAddress)
        dest?.writeString(picPath)
        dest?.writeString(oppositeUsername)
        dest?.writeString(payment)
        dest?.writeString(oppositeUserAvatar)
        dest?.writeString(receiverZip)
        dest?.writeString(status)
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderSeries> = object : Parcelable.Creator<OrderSeries> {
            override fun createFromParcel(dest: Parcel): OrderSeries {
                return OrderSeries(dest)
            }

            override fun newArray(size: Int): Array<OrderSeries?> {
                return arrayOfNulls(size)
            }
        }
    }

}
