/*
 * Sends balance, Alipay and WeChat payment requests and relays each reply to a caller-supplied
 * callback. Each payment kind pairs a nullable callback field and its setter with a request method
 * that builds the call through OrderApiReq, composes the scheduler transformer and subscribes an
 * anonymous BaseObserver. The observer forwards the success data, the failure message and
 * completion to whichever callback is set at that moment. Set the callback before or during a
 * request, because events that arrive while it is null are dropped.
 */
package com.ixvinix.orders.impl

import android.content.Context
import com.base.app.callback.InterfacesCallback
import com.ixvinix.orders.http.OrderApiReq
import com.ixvinix.orders.listener.OrderPayInterf
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import java.util.HashMap

class OrderPayImpl: OrderPayInterf {
    /**
     * The observer reads this field when each event fires, not when the request starts, so
     * replacing or clearing it mid-request changes who hears the result.
     */
    private var balancesPayCallback: InterfacesCallback<String>? = null
    fun setBalancesPayCallback(callback: InterfacesCallback<String>?) {
        balancesPayCallback = callback
    }
    override fun onBalancesPay(context: Context, params: HashMap<String, String>?) {
        // If connOnKotlin or the request builder yields null, the safe-call chain stops and no
        // callback method runs at all.
        OrderApiReq.connOnKotlin(context)?.onBalancesPay(params)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) { balancesPayCallback?._onNext(t.data) }
            // The network-error flag is discarded, so callers see only the message and cannot tell
            // a network failure from a server-side one.
            override fun onFailure(message: String, isNetWorkError: Boolean) { balancesPayCallback?._onError(message) }
            // The base onComplete runs first, then the callback's _onComplete.
            override fun onComplete() { super.onComplete();balancesPayCallback?._onComplete()
            }
        })
    }

    private var aliPayCallback: InterfacesCallback<String>? = null
    fun setAliPayCallback(callback: InterfacesCallback<String>?) {
        aliPayCallback = callback
    }
    /**
     * Same flow as onBalancesPay, but it uses the onAliPay request and aliPayCallback.
     */
    override fun onAlipay(context: Context, params: HashMap<String, String>?) {
        OrderApiReq.connOnKotlin(context)?.onAliPay(params)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) { aliPayCallback?._onNext(t.data) }
            override fun onFailure(message: String, isNetWorkError: Boolean) { aliPayCallback?._onError(message) }
            override fun onComplete() { super.onComplete();aliPayCallback?._onComplete()
            }
        })
    }

    private var wechatPayCallback: InterfacesCallback<String>? = null
    fun setWechatPayCallback(callback: InterfacesCallback<String>?) {
        wechatPayCallback = callback
    }
    /**
     * Same flow as onBalancesPay, but it uses the onWechatPay request and wechatPayCallback.
     */
    override fun onWechatPay(context: Context, params: HashMap<String, String>?) {
        OrderApiReq.connOnKotlin(context)?.onWechatPay(params)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) { wechatPayCallback?._onNext(t.data) }
            override fun onFailure(message: String, isNetWorkError: Boolean) { wechatPayCallback?._onError(message) }
            override fun onComplete() { super.onComplete();wechatPayCallback?._onComplete()
            }
        })
    }
}
