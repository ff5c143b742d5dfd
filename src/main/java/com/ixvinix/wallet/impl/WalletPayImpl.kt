/*
 * Sends wallet payment requests to the server and, for Alipay and WeChat Pay, passes the returned
 * payment data to that provider's helper before notifying the caller. Call setPayType before
 * alipay or wechatPay, because the stored type picks between the recharge and reward requests;
 * walletPay ignores the type and always sends the reward-on-wallet request. Each request
 * subscribes a BaseObserver bound to the given Activity. A failure shows a short toast and goes to
 * _onError, a success goes to _onNext, and completion goes to _onComplete on that flow's own
 * callback. Any callback left unset is skipped without error.
 */
package com.ixvinix.wallet.impl

import android.app.Activity
import android.content.Context
import android.widget.Toast

import com.base.app.callback.InterfacesCallback
import com.base.app.util.BPayCallbackConsts
import com.ixvinix.wallet.http.WalletApiReq
import com.ixvinix.wallet.requests.WalletPayInterf
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.pay.utils.alipay.AlipayUtils
import com.pay.utils.wepay.WePayUtils

import org.json.JSONArray
import org.json.JSONException

class WalletPayImpl:WalletPayInterf {

    /**
     * Chooses the flow used by alipay and wechatPay: RECHANGE (0) or REWARD (1). It defaults to 0,
     * so a missing setPayType call takes the recharge path. Any other value makes both methods do
     * nothing.
     */
    private var type :Int = 0
    /**
     * There is one optional callback per flow. The observers read these fields when they fire, so
     * a callback set after a request starts but before it answers still receives the result.
     */
    private var rechangeOnAlipayCallback : InterfacesCallback<String>? = null
    private var rechangeOnWechatPayCallback : InterfacesCallback<String>? = null
    private var rewardOnWalletPayCallback : InterfacesCallback<String>? = null
    private var rewardOnAlipayCallback : InterfacesCallback<String>? = null
    private var rewardOnWechatPayCallback : InterfacesCallback<String>? = null

    override fun setPayType(type: Int) {
        this.type = type
    }

    fun setRechangeOnAlipayCallback(rechangeOnAlipayCallback : InterfacesCallback<String>){
        this.rechangeOnAlipayCallback = rechangeOnAlipayCallback
    }

    fun setRechangeOnWechatPayCallback(rechangeOnWechatPayCallback : InterfacesCallback<String>){
        this.rechangeOnWechatPayCallback = rechangeOnWechatPayCallback
    }

    fun setRewardOnWalletPayCallback(rewardOnWalletPayCallback : InterfacesCallback<String>){
        this.rewardOnWalletPayCallback = rewardOnWalletPayCallback
    }

    fun setRewardOnAlipayCallback(rewardOnAlipayCallback : InterfacesCallback<String>){
        this.rewardOnAlipayCallback = rewardOnAlipayCallback
    }

    fun setRewardOnWechatPayCallback(rewardOnWechatPayCallback : InterfacesCallback<String>){
        this.rewardOnWechatPayCallback = rewardOnWechatPayCallback
    }

    /**
     * This does not read type, so the wallet balance is only ever used for the reward request.
     */
    override fun walletPay(context: Activity, wtPay: MutableMap<String, String>) {
        onRewardOnWallet(context,wtPay)
    }

    override fun alipay(context: Activity, aPay: MutableMap<String, String>) {
        // The when has no else branch, so a type other than 0 or 1 sends no request and fires no
        // callback.
        when(type){

            RECHANGE->{
                onRechangeOnAlipay(context,aPay)
            }

            REWARD->{
                onRewardOnAlipay(context,aPay)
            }

        }
    }

    override fun wechatPay(context: Activity, wPay: MutableMap<String, String>) {
        when(type){

            RECHANGE->{
                // Stores 1 for recharge (2 for reward below) in the shared BPayCallbackConsts
                // before the request is sent. This is a single global value, so each wechatPay
                // call overwrites the value left by the one before.
                BPayCallbackConsts.call_params = 1
                onRechangeOnWechatPay(context,wPay)
            }

            REWARD->{
                BPayCallbackConsts.call_params = 2
                onRewardOnWechatPay(context,wPay)
            }

        }

    }

    private fun onRechangeOnAlipay(context: Activity, aPay: MutableMap<String, String>){
        // If connOnKotlin or the request method returns null, the chain stops quietly and the
        // caller gets no callback at all.
        var kotlin = WalletApiReq.connOnKotlin(context)
        kotlin?.let {
            val observable = it.onRechangeOnAlipay(aPay)
            observable?.let {
                it?.compose(SchedulerProvider.applySchedulers())
                    ?.let {
                        it.subscribe(object : BaseObserver<String>(context){
                            override fun onComplete() {
                                // The base observer's onComplete runs before the caller is told.
                                super.onComplete()
                                rechangeOnAlipayCallback?._onComplete()
                            }

                            override fun onSuccees(t: NFBasisModel<String>) {
                                // The server's data string goes unchanged to Alipay, so _onNext
                                // fires only after the Alipay pay call has been made.
                                AlipayUtils.getInstance(context).pay(t.data)
                                rechangeOnAlipayCallback?._onNext(t.data)
                            }

                            override fun onFailure(message: String, isNetWorkError: Boolean) {
                                // The failure message appears as a toast and is also passed on
                                // through _onError.
                                Toast.makeText(context, message,Toast.LENGTH_SHORT).show()
                                rechangeOnAlipayCallback?._onError(message)
                            }

                        })
                    }
            }
        }
    }

    private fun onRechangeOnWechatPay(context: Activity, wPay: MutableMap<String, String>){
        var kotlin = WalletApiReq.connOnKotlin(context)
        kotlin?.let {
            val observable = it.onRechangeOnWechatPay(wPay)
            observable?.let {
                it?.compose(SchedulerProvider.applySchedulers())
                    ?.let {
                        it.subscribe(object : BaseObserver<String>(context){
                            override fun onComplete() {
                                super.onComplete()
                                rechangeOnWechatPayCallback?._onComplete()
                            }

                            override fun onSuccees(t: NFBasisModel<String>) {
                                // The data must be a JSON array whose first element is the WeChat
                                // order object; any later elements are ignored. If the text is not
                                // an array, or is an empty array such as "[]", a JSONException is
                                // thrown, only the stack trace is printed, and WeChat Pay is not
                                // started.
                                try {
                                    var data = JSONArray(t.data);
                                    var jsonObj = data.getJSONObject(0);
                                    WePayUtils.getInstance(context).toPay(jsonObj)
                                } catch (e : JSONException){
                                    e.printStackTrace()
                                }
                                // This is outside the try, so the caller still gets the raw data
                                // through _onNext even when parsing failed and no payment was
                                // started.
                                rechangeOnWechatPayCallback?._onNext(t.data)
                            }

                            override fun onFailure(message: String, isNetWorkError: Boolean) {
                                Toast.makeText(context, message,Toast.LENGTH_SHORT).show()
                                rechangeOnWechatPayCallback?._onError(message)
                            }

                        })
                    }
            }
        }
    }

    /**
     * The map keeps the name aPay but is passed unchanged to the wallet reward request.
     */
    private fun onRewardOnWallet(context: Activity, aPay: MutableMap<String, String>){
        var kotlin = WalletApiReq.connOnKotlin(context)
        kotlin?.let {
            val observable = it.onRewardOnWalletPay(aPay)
            observable?.let {
                it?.compose(SchedulerProvider.applySchedulers())
                        ?.let {
                            it.subscribe(object : BaseObserver<String>(context){
                                override fun onComplete() {
                                    super.onComplete()
                                    rewardOnWalletPayCallback?._onComplete()
                                }

                                // No payment helper is called on success; the raw data goes
                                // straight to the caller.
                                override fun onSuccees(t: NFBasisModel<String>) {
                                    rewardOnWalletPayCallback?._onNext(t.data)
                                }

                                override fun onFailure(message: String, isNetWorkError: Boolean) {
                                    Toast.makeText(context, message,Toast.LENGTH_SHORT).show()
                                    rewardOnWalletPayCallback?._onError(message)
                                }

                            })
                        }
            }
        }
    }

    private fun onRewardOnAlipay(context: Activity, aPay: MutableMap<String, String>){
        var kotlin = WalletApiReq.connOnKotlin(context)
        kotlin?.let {
            val observable = it.onRewardOnAlipay(aPay)
            observable?.let {
                it?.compose(SchedulerProvider.applySchedulers())
                        ?.let {
                            it.subscribe(object : BaseObserver<String>(context){
                                override fun onComplete() {
                                    super.onComplete()
                                    rewardOnAlipayCallback?._onComplete()
                                }

                                override fun onSuccees(t: NFBasisModel<String>) {
                                    // This is the same order as the recharge flow: the data goes
                                    // to Alipay first, then to _onNext.
                                    AlipayUtils.getInstance(context).pay(t.data)
                                    rewardOnAlipayCallback?._onNext(t.data)
                                }

                                override fun onFailure(message: String, isNetWorkError: Boolean) {
                                    Toast.makeText(context, message,Toast.LENGTH_SHORT).show()
                                    rewardOnAlipayCallback?._onError(message)
                                }

                            })
                        }
            }
        }
    }

    private fun onRewardOnWechatPay(context: Activity, wPay: MutableMap<String, String>){
        var kotlin = WalletApiReq.connOnKotlin(context)
        kotlin?.let {
            val observable = it.onRewardOnWechatPay(wPay)
            observable?.let {
                it?.compose(SchedulerProvider.applySchedulers())
                        ?.let {
                            it.subscribe(object : BaseObserver<String>(context){
                                override fun onComplete() {
                                    super.onComplete()
                                    rewardOnWechatPayCallback?._onComplete()
                                }

                                override fun onSuccees(t: NFBasisModel<String>) {
                                    try {
                                        var data = JSONArray(t.data);
                                        var jsonObj = data.getJSONObject(0);
                                        WePayUtils.getInstance(context).toPay(jsonObj)
                                        // Here _onNext sits inside the try, so a parse failure
                                        // skips _onNext for the reward callback. This differs from
                                        // the recharge flow, which always calls it.
                                        rewardOnWechatPayCallback?._onNext(t.data)
                                    } catch (e : JSONException){
                                        e.printStackTrace()
                                    }
                                }

                                override fun onFailure(message: String, isNetWorkError: Boolean) {
                                    Toast.makeText(context, message,Toast.LENGTH_SHORT).show()
                                    rewardOnWechatPayCallback?._onError(message)
                                }

                            })
                        }
            }
        }
    }

    companion object{
        /**
         * These are the values that alipay and wechatPay compare type against; setPayType does not
         * check them.
         */
        const val RECHANGE = 0
        const val REWARD = 1
    }

}
