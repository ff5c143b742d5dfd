/*
 * Declares the order lifecycle actions for buyers and sellers: creating, listing, cancelling,
 * shipping, confirming receipt, refund handling, platform help and rating. Most are keyed by a
 * trade serial number tradeSn, and the last three hand off to chat or IM messages. Every method
 * returns Unit, so an implementation has to report outcomes outside the return value, as
 * OrderPayImpl does through callbacks.
 */
package com.ixvinix.orders.listener

import android.content.Context
import com.ixvinix.im.model.IMMessageOverall

interface OrderReqInterf {
    /**购物车创建订单*/
    fun onCreateOrder(context: Context, paramsJson: String)
    /**申请退款接口*/
    fun onAppliedRefund(context: Context, params: MutableMap<String, String>?)
    /**加载不同身份的订单列表*/
    fun onLoadOrderListByBuyer(context: Context, userId: String, page: Int)
    /**
     * The seller-side counterpart of the buyer list, taking the same userId and page parameters.
     */
    fun onLoadOrderListBySeller(context: Context, userId: String, page: Int)
    /**售后订单详情*/
    fun onReturnsDetail(context: Context, userId: String, tradeSn: String)
    /**取消订单*/
    fun onCancelOrder(context: Context, tradeSn: String, returnReason: String, cancelUserType: String)
    /**确认到货*/
    fun onConfirmReceiptGoods(context: Context, tradeSn: String)
    /**发货接口*/
    fun onConfirmDelivered(context: Context, tradeSn: String, expressNumber: String, expressCompany: String)
    /**拒绝退款接口*/
    fun onDenialRefund(context: Context, tradeSn: String, refundReason: String, graphicsInfo: String)
    /**同意退款接口*/
    fun onAgreeRefund(context: Context, tradeSn: String)
    /**确认退款接口*/
    fun onConfirmRefund(context: Context, tradeSn: String)
    /**撤销申请*/
    fun onVirtualBusiness(context: Context, tradeSn: String)
    /**申请平台介入*/
    fun onAppliedPlatformHelp(context: Context, userId: String, tradeSn: String)
    /**确认收货评分*/
    fun onOrderEvaluate(context: Context, userId: String, tradeSn: String, evaluateType: Int)
    /**聊天可通用*/
    fun onChat(context: Context, targetUserId: String?, targetUserAvatar: String?, targetUserName: String?, targetUserNo: String?)
    /**提醒发货*/
    fun onRemindDeliveryOnIM(context: Context, message: IMMessageOverall)
    /**提醒收货*/
    fun onRemindReceiptGoodsOnIM(context: Context, message: IMMessageOverall)
}
