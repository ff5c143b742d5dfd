/*
 * Represents a full order as returned in JSON, with buyer, seller, payment, shipping and timing
 * fields plus a nested item and a nested shipping address. Gson maps the JSON keys onto the fields
 * and renames many of them through SerializedName. The Parcelable methods let the object travel
 * between Android components. The Parcel constructor and writeToParcel move 25 strings and then
 * the two nested Parcelables, in one shared order. sellerUserNo, userNo, videoStatus and videoUrl
 * are not part of that order, so a copy rebuilt from a Parcel has them null.
 */
package com.ixvinix.orders.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class OrderDetail : Parcelable {

    @SerializedName("otherno") var sellerUserNo: String? = null //返回卖家会员编号
    @SerializedName("userno") var userNo: String? = null //返回会员编号
    var videoStatus: String? = null //返回视频状态标志位
    @SerializedName("videourl") var videoUrl: String? = null //返回视频文件地址
    var shippingCode: String? = null //*快递单号
    @SerializedName("orderId") var tradeSn: String? = null //*订单编号
    var buyerRate: String? = null //买家是否已经评价
    @SerializedName("userhead") var userAvatar: String? = null //返回会员头像
    @SerializedName("paymentType") var businessType: String? = null //*支付类型
    var consignTime: String? = null //*卖家发货时间
    var payMethod: String? = null //返回支付平台信息
    var closeTime: String? = null //*交易关闭时间
    @SerializedName("buyerNike") var userName: String? = null //用户名字
    var payment: String? = null //*实付金额
    var sellerRate: String? = null //卖家是否已经评价
    var paymentTime: String? = null //*付款时间
    @SerializedName("otherUserId") var sellerUserId: String? = null //返回卖家会员卡ID
    var shippingName: String? = null //*已选物流公司名称
    var refundTime: String? = null //*退款时间
    var postFee: String? = null //*邮费
    var updateTime: String? = null //交易修改时间
    @SerializedName("otheruserhead") var sellerUserAvatar: String? = null //返回卖家头像
    var userId: String? = null //返回会员卡ID
    @SerializedName("refundregard") var tradingClosedReason: String? = null //交易关闭原因
    var buyerMessage: String? = null //*买家留言
    var createTime: String? = null //*交易创建时间
    @SerializedName("otherusername") var sellerUsername: String? = null //返回卖家昵称
    var endTime: String? = null //*交易结束时间
    /**
     * Gson fills this from the JSON key status, and the value is kept as raw text with no check
     * against a set of states.
     */
    @SerializedName("status") var orderStatus: String? = null //*交易状态
    /**
     * Parsed from the nested JSON object tbOrderItem, and stays null when that key is absent.
     */
    @SerializedName("tbOrderItem") var orderProduction: OrderProductionOnDetail? = null
    /**
     * Parsed from the nested JSON object tbOrderShipping into OrderAddressOnDetail, which parcels
     * its own eight fields.
     */
    @SerializedName("tbOrderShipping") var orderAddress: OrderAddressOnDetail? = null

    constructor()

    /**
     * Each read must line up with the write at the same position in writeToParcel. For example,
     * swapping the userName and payment reads on this side only would give each field the other's
     * value.
     */
    constructor(dest: Parcel) {
        shippingCode = dest.readString()
        tradeSn = dest.readString()
        buyerRate = dest.readString()
        userAvatar = dest.readString()
        businessType = dest.readString()
        consignTime = dest.readString()
        payMethod = dest.readString()
        closeTime = dest.readString()
        userName = dest.readString()
        payment = dest.readString()
        sellerRate = dest.readString()
        paymentTime = dest.readString()
        sellerUserId = dest.readString()
        shippingName = dest.readString()
        refundTime = dest.readString()
        postFee = dest.readString()
        updateTime = dest.readString()
        sellerUserAvatar = dest.readString()
        userId = dest.readString()
        tradingClosedReason = dest.readString()
        buyerMessage = dest.readString()
        createTime = dest.readString()
        sellerUsername = dest.readString()
        endTime = dest.readString()
        orderStatus = dest.readString()
        // readParcelable uses the given class loader to find the nested class's CREATOR, and a
        // null written by writeParcelable comes back as null.
        orderProduction = dest.readParcelable(OrderProductionOnDetail.javaClass.classLoader)
        orderAddress = dest.readParcelable(OrderAddressOnDetail.javaClass.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(shippingCode)
        dest?.writeString(tradeSn)
        dest?.writeString(buyerRate)
        dest?.writeString(userAvatar)
        dest?.writeString(businessType)
        dest?.writeString(consignTime)
        dest?.writeString(payMethod)
        dest?.writeString(closeTime)
        dest?.writeString(userName)
        dest?.writeString(payment)
        dest?.writeString(sellerRate)
        dest?.writeString(paymentTime)
        dest?.writeString(sellerUserId)
        dest?.writeString(shippingName)
        dest?.writeString(refundTime)
        dest?.writeString(postFee)
        dest?.writeString(updateTime)
        dest?.writeString(sellerUserAvatar)
        dest?.writeString(userId)
        dest?.writeString(tradingClosedReason)
        dest?.writeString(buyerMessage)
        dest?.writeString(createTime)
        dest?.writeString(sellerUsername)
        dest?.writeString(endTime)
        dest?.writeString(orderStatus)
        // writeParcelable records the nested object's class name before its fields, or a null
        // marker, so the two nested values need no presence flag of their own. The production item
        // comes before the address, matching the reads.
        dest?.writeParcelable(orderProduction, flags)
        dest?.writeParcelable(orderAddress, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderDetail> = object : Parcelable.Creator<OrderDetail> {
            override fun createFromParcel(dest: Parcel): OrderDetail {
                return OrderDetail(dest)
            }

            // The array starts filled with nulls, and Android fills the slots as it rebuilds each
            // element.
            override fun newArray(size: Int): Array<OrderDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
