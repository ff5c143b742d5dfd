/*
 * Sends order actions and queries to a remote order API and hands each result to a callback that
 * the caller registers for that action. Each request method gets a service from
 * OrderApiReq.connOnKotlin(context), builds the request, applies
 * SchedulerProvider.applySchedulers(), and subscribes an anonymous BaseObserver. That observer
 * forwards the success data, the failure message and the completion signal to the matching
 * callback field. Callbacks sit in nullable fields that the observer reads only when a response
 * arrives, so a setter called after a request is sent still decides who receives that response.
 * Starting a chat bypasses the API and goes straight to IMClient.
 */
package com.ixvinix.orders.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.ixvinix.im.conn.IMClient
import com.ixvinix.im.model.IMMessageOverall
import com.ixvinix.orders.http.OrderApiReq
import com.ixvinix.orders.listener.OrderReqInterf
import com.ixvinix.orders.model.OrderSeries
import com.ixvinix.orders.model.ReturnsDetail
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel

import java.util.ArrayList

/**
 * Keeps one callback slot per operation, and every request of that operation shares it. If two
 * buyer list loads overlap, both report to whatever orderListCallbackByBuyer holds at the moment
 * each response arrives, in arrival order, with nothing to tell the two apart.
 */
class OrderReqImpl : OrderReqInterf {
    /**
     * Buyer and seller lists have separate slots, so one screen can load both at once without
     * either result reaching the other's callback.
     */
    private var orderListCallbackByBuyer: InterfacesCallback<ArrayList<OrderSeries>>?=null
    private var orderListCallbackBySeller: InterfacesCallback<ArrayList<OrderSeries>>?=null
    private var createOrderCallback: InterfacesCallback<String>?=null
    private var cancelOrderCallback: InterfacesCallback<String>?=null
    private var appliedRefundCallback: InterfacesCallback<String>?=null
    private var confirmReceiptGoodsCallback: InterfacesCallback<String>?=null
    private var confirmDeliveredCallback: InterfacesCallback<String>?=null
    private var denialRefundCallback: InterfacesCallback<String>?=null
    private var agreeRefundCallback: InterfacesCallback<String>?=null
    private var confirmRefundCallback: InterfacesCallback<String>?=null
    private var virtualBusinessCallback: InterfacesCallback<String>?=null
    private var orderEvaluateCallback: InterfacesCallback<String>?=null
    /**
     * The only slot typed with a model other than a list or String, matching the
     * BaseObserver<ReturnsDetail> in onReturnsDetail.
     */
    private var returnsDetailCallback: InterfacesCallback<ReturnsDetail>?=null
    private var appliedPlatformHelpCallback: InterfacesCallback<String>?=null

    /**
     * The same rule holds for every setter below: the new value also applies to requests already
     * in flight, because each observer reads the field when it delivers. Passing null makes later
     * responses go nowhere without any error.
     */
    fun setCreateOrderCallback(createOrderCallback: InterfacesCallback<String>?) {
        this.createOrderCallback = createOrderCallback
    }

    fun setOrderListCallbackByBuyer(orderListCallbackByBuyer: InterfacesCallback<ArrayList<OrderSeries>>?) {
        this.orderListCallbackByBuyer = orderListCallbackByBuyer
    }

    fun setOrderListCallbackBySeller(orderListCallbackBySeller: InterfacesCallback<ArrayList<OrderSeries>>?) {
        this.orderListCallbackBySeller = orderListCallbackBySeller
    }

    fun setCancelOrderCallback(cancelOrderCallback: InterfacesCallback<String>?) {
        this.cancelOrderCallback = cancelOrderCallback
    }

    fun setAppliedRefundCallback(appliedRefundCallback: InterfacesCallback<String>?) {
        this.appliedRefundCallback = appliedRefundCallback
    }

    fun setConfirmReceiptGoodsCallback(confirmReceiptGoodsCallback: InterfacesCallback<String>?) {
        this.confirmReceiptGoodsCallback = confirmReceiptGoodsCallback
    }

    fun setConfirmDeliveredCallback(confirmDeliveredCallback: InterfacesCallback<String>?) {
        this.confirmDeliveredCallback = confirmDeliveredCallback
    }

    fun setDenialRefundCallback(denialRefundCallback: InterfacesCallback<String>?) {
        this.denialRefundCallback = denialRefundCallback
    }

    fun setAgreeRefundCallback(agreeRefundCallback: InterfacesCallback<String>?) {
        this.agreeRefundCallback = agreeRefundCallback
    }

    fun setConfirmRefundCallback(confirmRefundCallback: InterfacesCallback<String>?) {
        this.confirmRefundCallback = confirmRefundCallback
    }

    fun setVirtualBusinessCallback(virtualBusinessCallback: InterfacesCallback<String>?) {
        this.virtualBusinessCallback = virtualBusinessCallback
    }

    fun setOrderEvaluateCallback(orderEvaluateCallback: InterfacesCallback<String>?) {
        this.orderEvaluateCallback = orderEvaluateCallback
    }

    fun setReturnsDetailCallback(returnsDetailCallback: InterfacesCallback<ReturnsDetail>?) {
        this.returnsDetailCallback = returnsDetailCallback
    }

    fun setAppliedPlatformHelpCallback(appliedPlatformHelpCallback: InterfacesCallback<String>?) {
        this.appliedPlatformHelpCallback = appliedPlatformHelpCallback
    }

    /**
     * The request is sent only when connOnKotlin returns a service and the chain yields an
     * observable. If any step gives null, the safe calls stop the chain, nothing is subscribed,
     * and the callback gets no _onNext, _onError or _onComplete.
     */
    override fun onLoadOrderListByBuyer(context: Context, userId: String, page: Int) {
        OrderApiReq.connOnKotlin(context)?.onOrderListByBuyer(userId, page)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<ArrayList<OrderSeries>>(context) {
            override fun onSuccees(t: NFBasisModel<ArrayList<OrderSeries>>) {
                // t.data is passed on exactly as BaseObserver delivered it, with no check or copy
                // here.
                orderListCallbackByBuyer?._onNext(t.data)
            }

            // isNetWorkError is dropped, so the callback gets only the text and cannot tell a
            // connection failure from an error the server reported.
            override fun onFailure(message: String, isNetWorkError: Boolean) {
                orderListCallbackByBuyer?._onError(message)
            }

            // Lets the registered callback decide whether BaseObserver shows its loading
            // indicator. If no buyer callback is set, the elvis falls back to BaseObserver's own
            // default, so an unregistered load behaves like the operations that do not override
            // this method.
            override fun isShowLoading(): Boolean {
                return orderListCallbackByBuyer?._showLoading()?: super.isShowLoading()
            }

            // super.onComplete() runs first, so BaseObserver finishes its own completion handling
            // before the caller's _onComplete is invoked.
            override fun onComplete() {
                super.onComplete()
                orderListCallbackByBuyer?._onComplete()
            }
        })
    }

    /**
     * Mirrors the buyer list load against the seller endpoint and the seller slot, including the
     * same loading override and the same silent no-op when no service is returned.
     */
    override fun onLoadOrderListBySeller(context: Context, userId: String, page: Int) {
        OrderApiReq.connOnKotlin(context)?.onOrderListBySeller(userId, page)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<ArrayList<OrderSeries>>(context) {
            override fun onSuccees(t: NFBasisModel<ArrayList<OrderSeries>>) {
                orderListCallbackBySeller?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                orderListCallbackBySeller?._onError(message)
            }

            override fun isShowLoading(): Boolean {
                return orderListCallbackBySeller?._showLoading()?: super.isShowLoading()
            }

            override fun onComplete() {
                super.onComplete()
                orderListCallbackBySeller?._onComplete()
            }
        })
    }

    /**
     * paramsJson goes to the API unchanged, so the caller must supply the complete request body.
     * There is no isShowLoading override here, so BaseObserver's default loading behaviour always
     * applies whatever createOrderCallback would prefer.
     */
    override fun onCreateOrder(context: Context, paramsJson: String) {
        OrderApiReq.connOnKotlin(context)?.onCreateOrder(paramsJson)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) {
                createOrderCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                createOrderCallback?._onError(message)
            }

            override fun onComplete() {
                super.onComplete()
                createOrderCallback?._onComplete()
            }
        })
    }

    /**
     * Uses no order API call and no callback slot. The four target values may be null and are
     * passed through as given. If IMClient.init returns null, no chat starts and the caller is not
     * told.
     */
    override fun onChat(context: Context, targetUserId: String?, targetUserAvatar: String?, targetUserName: String?, targetUserNo: String?) {
        IMClient.init(context)?.startPrivateChat(targetUserId, targetUserAvatar, targetUserName, targetUserNo)
    }

    override fun onCancelOrder(
        context: Context,
        tradeSn: String,
        returnReason: String,
        cancelUserType: String
    ) {
        // All three strings are passed to the API unchanged. Results go to cancelOrderCallback,
        // whichever side of the trade cancelUserType names.
        OrderApiReq.connOnKotlin(context)?.onCancelOrder(tradeSn, returnReason, cancelUserType)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) {
                cancelOrderCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                cancelOrderCallback?._onError(message)
            }

            override fun onComplete() {
                super.onComplete()
                cancelOrderCallback?._onComplete()
            }
        })
    }

    /**
     * The nullable params map is handed to the API as is, without being copied or checked here.
     */
    override fun onAppliedRefund(context: Context, params: MutableMap<String, String>?) {
        OrderApiReq.connOnKotlin(context)?.onAppliedRefund(params)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) {
                appliedRefundCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                appliedRefundCallback?._onError(message)
            }

            override fun onComplete() {
                super.onComplete()
                appliedRefundCallback?._onComplete()
            }
        })
    }

    /**
     * Needs only the trade number. The outcome reaches confirmReceiptGoodsCallback through the
     * same forward-then-complete pattern as the other String operations.
     */
    override fun onConfirmReceiptGoods(context: Context, tradeSn: String) {
        OrderApiReq.connOnKotlin(context)?.onConfirmReceiptGoods(tradeSn)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) {
                confirmReceiptGoodsCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                confirmReceiptGoodsCallback?._onError(message)
            }

            override fun onComplete() {
                super.onComplete()
                confirmReceiptGoodsCallback?._onComplete()
            }
        })
    }

    /**
     * The tracking number and carrier name go with the trade number in one request, so the caller
     * must collect both before calling.
     */
    override fun onConfirmDelivered(context: Context, tradeSn: String, expressNumber: String, expressCompany: String) {
        OrderApiReq.connOnKotlin(context)?.onConfirmDelivered(tradeSn, expressNumber, expressCompany)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) {
                confirmDeliveredCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                confirmDeliveredCallback?._onError(message)
            }

            override fun onComplete() {
                super.onComplete()
                confirmDeliveredCallback?._onComplete()
            }
        })
    }

    /**
     * graphicsInfo travels as a single String next to the reason. Any encoding of several images
     * into it has to be done by the caller.
     */
    override fun onDenialRefund(context: Context, tradeSn: String, refundReason: String, graphicsInfo: String) {
        OrderApiReq.connOnKotlin(context)?.onDenialRefund(tradeSn, refundReason, graphicsInfo)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) {
                denialRefundCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                denialRefundCallback?._onError(message)
            }

            override fun onComplete() {
                super.onComplete()
                denialRefundCallback?._onComplete()
            }
        })
    }

    /**
     * Agreeing to and confirming a refund are separate calls with separate slots, so a caller that
     * listens to both must register both callbacks.
     */
    override fun onAgreeRefund(context: Context, tradeSn: String) {
        OrderApiReq.connOnKotlin(context)?.onAgreeRefund(tradeSn)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) {
                agreeRefundCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                agreeRefundCallback?._onError(message)
            }

            override fun onComplete() {
                super.onComplete()
                agreeRefundCallback?._onComplete()
            }
        })
    }

    /**
     * Uses its own slot, confirmRefundCallback, so its responses do not reach agreeRefundCallback.
     */
    override fun onConfirmRefund(context: Context, tradeSn: String) {
        OrderApiReq.connOnKotlin(context)?.onConfirmRefund(tradeSn)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) {
                confirmRefundCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                confirmRefundCallback?._onError(message)
            }

            override fun onComplete() {
                super.onComplete()
                confirmRefundCallback?._onComplete()
            }
        })
    }

    /**
     * Like the other single-trade actions, it sends only tradeSn and forwards the String result to
     * its own slot.
     */
    override fun onVirtualBusiness(context: Context, tradeSn: String) {
        OrderApiReq.connOnKotlin(context)?.onVirtualBusiness(tradeSn)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) {
                virtualBusinessCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                virtualBusinessCallback?._onError(message)
            }

            override fun onComplete() {
                super.onComplete()
                virtualBusinessCallback?._onComplete()
            }
        })
    }

    /**
     * evaluateType is an Int passed through unchanged. Its allowed values are fixed by the API,
     * not by this class.
     */
    override fun onOrderEvaluate(context: Context, userId: String, tradeSn: String, evaluateType: Int) {
        OrderApiReq.connOnKotlin(context)?.onOrderEvaluate(userId, tradeSn, evaluateType)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) {
                orderEvaluateCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                orderEvaluateCallback?._onError(message)
            }

            override fun onComplete() {
                super.onComplete()
                orderEvaluateCallback?._onComplete()
            }
        })
    }

    /**
     * Along with the two list loads, this is one of only three requests that let the callback
     * control the loading indicator through _showLoading.
     */
    override fun onReturnsDetail(context: Context, userId: String, tradeSn: String) {
        OrderApiReq.connOnKotlin(context)?.onReturnsDetail(userId, tradeSn)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<ReturnsDetail>(context) {
            override fun onSuccees(t: NFBasisModel<ReturnsDetail>) {
                returnsDetailCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                returnsDetailCallback?._onError(message)
            }

            // Same fallback as the list loads: with no returnsDetailCallback set, BaseObserver's
            // default decides whether loading is shown.
            override fun isShowLoading(): Boolean {
                return returnsDetailCallback?._showLoading()?: super.isShowLoading()
            }

            override fun onComplete() {
                super.onComplete()
                returnsDetailCallback?._onComplete()
            }
        })
    }

    /**
     * Sends the user and trade identifiers, and the String result goes to
     * appliedPlatformHelpCallback.
     */
    override fun onAppliedPlatformHelp(context: Context, userId: String, tradeSn: String) {
        OrderApiReq.connOnKotlin(context)?.onAppliedPlatformHelp(userId, tradeSn)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object :
            BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) {
                appliedPlatformHelpCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                appliedPlatformHelpCallback?._onError(message)
            }

            override fun onComplete() {
                super.onComplete()
                appliedPlatformHelpCallback?._onComplete()
            }
        })
    }

    override fun onRemindDeliveryOnIM(context: Context, message: IMMessageOverall) {

    }

    override fun onRemindReceiptGoodsOnIM(context: Context, message: IMMessageOverall) {

    }
}
