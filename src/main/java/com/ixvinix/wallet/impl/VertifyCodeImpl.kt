/*
 * Sends a phone verification code and runs a 60-second resend countdown on a TextView, and
 * separately checks an entered code. onSend validates the phone locally, requests the code, toasts
 * the result and, on success, starts a TimerDown. TimerDown disables and relabels the view each
 * second until it finishes. The impl and its timer share the timerDown field, which holds at most
 * one running countdown. Only onVertify reports to vertifyCallback; onSend reports through toasts.
 */
package com.ixvinix.wallet.impl

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.base.app.callback.InterfacesCallback
import com.base.app.util.BToast
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletValidateCode
import com.ixvinix.wallet.http.WalletApiReq
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.ValidateUtil

class VertifyCodeImpl : VertifyCodeInterf{
    /**
     * Used only by onVertify; a null callback means verification results are dropped.
     */
    var vertifyCallback : InterfacesCallback<String>?=null
    /**
     * Non-null while a countdown started here has neither finished nor been cancelled by a detach;
     * both paths clear it.
     */
    private var timerDown : TimerDown?=null

    override fun onSend(context: Context, timerDownTxt: TextView, phone : String) {
        // An invalid phone ends the call with a toast before any network request, so no countdown
        // starts.
        if (!ValidateUtil.matchPhone(phone)){
            Toast.makeText(context, context.getString(R.string.wallet_input_valid_phone), Toast.LENGTH_SHORT).show()
            return;
        }
        WalletApiReq.connOnKotlin(context)?.also {
            it.onValidateCode(phone)?.also {
                it.compose(SchedulerProvider.applySchedulers())?.also {
                    it.subscribe(object : BaseObserver<WalletValidateCode>(context){
                        // The countdown starts only after the server accepts the request, never on
                        // failure.
                        override fun onSuccees(t: NFBasisModel<WalletValidateCode>) {
                            BToast.show(context, R.string.wallet_send_validate_code_success)
                            timerDown(context,timerDownTxt)
                        }
                        // Failures are only toasted; vertifyCallback is not told.
                        override fun onFailure(message: String, isNetWorkError: Boolean) { BToast.show(context,message,false)}
                    })
                }
            }
        }
    }

    /**
     * Does not check the phone or code locally; both are sent as they are.
     */
    override fun onVertify(context: Context, phone: String, vertificationCode: String) {
        WalletApiReq.connOnKotlin(context)?.also {
            it.onCheckValidateCode(phone,vertificationCode)?.also {
                it.compose(SchedulerProvider.applySchedulers())?.also {
                    it.subscribe(object : BaseObserver<String>(context){
                        override fun onComplete() {
                            super.onComplete()
                            // BaseObserver's own completion handling runs first.
                            vertifyCallback?._onComplete()
                        }
                        override fun onSuccees(t: NFBasisModel<String>) {
                            vertifyCallback?._onNext(t.data)
                        }

                        override fun onFailure(message: String, isNetWorkError: Boolean) {
                            vertifyCallback?._onError(message)
                        }
                    })
                }
            }
        }
    }

    private fun timerDown(context: Context, timerText: TextView) {
        // A second successful send while a countdown is running does not restart or reset it.
        if (timerDown == null){
            // 60000 ms total with 1000 ms ticks, so the label counts down about once a second for
            // a minute.
            val timer = TimerDown(this,context,timerText,60000,1000)
            timerDown = timer
            // Cancelling on detach keeps the timer from updating a view that has left the window.
            // CountDownTimer.cancel does not call onFinish, so the field has to be cleared here
            // too.
            timerText.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    timer.cancel()
                    // The identity check means a later countdown that has replaced this one is not
                    // cleared by this old listener.
                    if (timerDown === timer) timerDown = null
                }
            })
            timer.start()
        }
    }

    /**
     * Holds the impl so that onFinish can clear its timerDown field and let the next send start a
     * new countdown.
     */
    class TimerDown(private val impl : VertifyCodeImpl,context : Context?,timerText : TextView,
                    millisInFuture : Long,countDownInterval : Long) :
            CountDownTimer(millisInFuture,countDownInterval){
        private var timerText : TextView?=timerText
        private var context : Context?=context

        override fun onFinish() {
            // Clearing first lets a later onSend create a fresh timer.
            impl.timerDown = null
            // Uses the context passed in at construction, whereas onTick uses the TextView's own
            // context.
            timerText?.text = context?.getString(R.string.wallet_validate_code);
            timerText?.isEnabled = true
        }
        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the fraction, e.g. 45300 ms left shows 45; the view stays
            // disabled for every tick.
            timerText?.text = timerText?.context?.getString(R.string.base_resend_vertification,(millisUntilFinished /1000))
            timerText?.isEnabled = false;
        }

    }
}
