/*
 * Checks a user's payment password against the server and reports the outcome to an optional
 * callback. The request is built through WalletApiReq, given schedulers and subscribed with a
 * BaseObserver. Each observer event is forwarded to the callback.
 */
package com.ixvinix.wallet.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.ixvinix.wallet.http.WalletApiReq
import com.ixvinix.wallet.requests.PayPwdVertifyInterf
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel

class PayPwdVertifyImpl : PayPwdVertifyInterf{
    /**
     * The callback is read when each event fires, not when subscribing, so setting it before the
     * response arrives is enough.
     */
    private var payPwdVertifyCallback : InterfacesCallback<String>?=null
    fun setPayPwdVertifyCallback(payPwdVertifyCallback: InterfacesCallback<String>?) { this.payPwdVertifyCallback = payPwdVertifyCallback }
    override fun onPayPwdVertify(context: Context, userId: String, payPwd: String, secretKey: String) {
        // If connOnKotlin returns null, no request is made and the callback is never called.
        WalletApiReq.connOnKotlin(context)?.also {
            it.onVertifyPayPwd(userId,payPwd,secretKey)?.also {
                it.compose(SchedulerProvider.applySchedulers())?.also {
                    it.subscribe(object : BaseObserver<String>(context){
                        // The callback decides whether loading is shown; with no callback,
                        // BaseObserver's default applies.
                        override fun isShowLoading(): Boolean { return payPwdVertifyCallback?._showLoading()?:super.isShowLoading()}

                        override fun onComplete() {
                            // super runs first so the base observer's completion handling happens
                            // before the callback's.
                            super.onComplete();
                            payPwdVertifyCallback?._onComplete();
                        }
                        override fun onSuccees(t: NFBasisModel<String>) {
                            // Only the data of the model is passed on, not the whole NFBasisModel.
                            payPwdVertifyCallback?._onNext(t.data)
                        }
                        override fun onFailure(message: String, isNetWorkError: Boolean) {
                            // The network-error flag is dropped, so the callback cannot tell a
                            // network error from a server failure.
                            payPwdVertifyCallback?._onError(message)
                        }
                    })
                }
            }
        }
    }
}
