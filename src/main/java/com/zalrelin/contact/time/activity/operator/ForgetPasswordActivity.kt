/*
 * Runs the first step of password recovery. The user enters a phone number, requests a
 * verification code for it, types the code and submits both. The send action checks the phone,
 * asks VertificationRerqImpl to send a code, then installs a callback that toasts the result and
 * starts the countdown. The reset action checks the phone again and posts phone and code through
 * ApiReq. On success it opens the set-password screen with the returned uid and the phone, then
 * closes itself.
 */
package com.zalrelin.contact.time.activity.operator

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.uploadprocess.AbstractInvokeSystemPhotoActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BToast
import com.base.app.widget.BaseWidgetOperatorInput
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.impl.VertificationRerqImpl
import com.zalrelin.contact.time.model.PersonalResult
import com.zalrelin.contact.time.model.Vertification
import com.gyf.barlibrary.ImmersionBar
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.InputUtils
import com.aldenex.lib.utils.ValidateUtil

@Route(path = "/operator/activity/vertifyCall")
class ForgetPasswordActivity : AbstractInvokeSystemPhotoActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_pwd
    }

    private var titlebar: LinearLayout? = null

    /**
     * One instance per activity. onSendCodeCallback overwrites its callback on every send, so only
     * the latest callback reacts to results.
     */
    private var vertificationReqImpl = VertificationRerqImpl()

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)
                .init()
    }

    override fun findView() {
        super.findView()
        titlebar = findId(R.id.titlebar) as LinearLayout?
    }

    override fun initData() {

    }

    override fun initView() {

        ARouter.getInstance().inject(this)
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.app_operator_forget_pwd_title), R.color.deep_black)
        titlebar?.setBackgroundColor(resources.getColor(R.color.white))

        // Links the reset button to the phone and code input fields through
        // InputUtils.checkInputEmpty.
        InputUtils().checkInputEmpty(3,
                findViewById<TextView>(R.id.forget_reset),
                findViewById<BaseWidgetOperatorInput>(R.id.forget_phone).inputWidget,
                findViewById<BaseWidgetOperatorInput>(R.id.forget_vertification).inputWidget)

        findViewById<BaseWidgetOperatorInput>(R.id.forget_vertification)?.setOnViewClickListener(object : BaseWidgetOperatorInput.OnViewClickListener {
            override fun onSendCode(view: View) {
                // When the phone text fails ValidateUtil.matchPhone, the request is refused with a
                // toast and no code is requested.
                if (!ValidateUtil.matchPhone(findViewById<BaseWidgetOperatorInput>(R.id.forget_phone).inputText.toString())) {
                    BToast.show(this@ForgetPasswordActivity, getString(R.string.app_valid_phone), false)
                    return
                }
                vertificationReqImpl.onSendVertification(this@ForgetPasswordActivity,
                        findViewById<BaseWidgetOperatorInput>(R.id.forget_phone).inputText.toString())
                // Assigned after the send call has been started. The callback shows success and
                // starts the countdown on the code widget, or toasts the error message.
                onSendCodeCallback()
            }
        })

        findViewById<TextView>(R.id.forget_reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onVertifyCall()
            }
        })

    }

    private fun onSendCodeCallback() {
        vertificationReqImpl.vertificationReqCallback = object : InterfacesCallback<Vertification>() {
            override fun _onNext(data: Vertification?) {
                super._onNext(data)
                BToast.show(this@ForgetPasswordActivity, getString(R.string.app_send_vertification_success))
                // The countdown starts only when the request reports success, so a failed send
                // does not start it.
                findViewById<BaseWidgetOperatorInput>(R.id.forget_vertification).startCountDown()
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@ForgetPasswordActivity, message, false)
            }
        }
    }

    private fun onVertifyCall() {
        // Same phone check as for sending a code, repeated because the number can be edited after
        // the code was sent.
        if (!ValidateUtil.matchPhone(findViewById<BaseWidgetOperatorInput>(R.id.forget_phone).inputText.toString())) {
            BToast.show(this@ForgetPasswordActivity, getString(R.string.app_valid_phone), false)
            return
        }
        // connOnKotlin may return null. In that case the safe-call chain stops, no request is made
        // and no message is shown.
        ApiReq.connOnKotlin(this@ForgetPasswordActivity)
                ?.onVertifyCall(findViewById<BaseWidgetOperatorInput>(R.id.forget_phone).inputText.toString(),
                        findViewById<BaseWidgetOperatorInput>(R.id.forget_vertification).inputText.toString())
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<PersonalResult>(this@ForgetPasswordActivity) {
                    override fun onSuccees(t: NFBasisModel<PersonalResult>) {
                        // Passes an empty uid when the response has no data or no uid, so
                        // person_uid always receives a string.
                        ARouter.getInstance().build("/operator/activity/setPassword")
                                .withString("person_uid", t.data?.uid ?: "")
                                .withString("person_phone", findViewById<BaseWidgetOperatorInput>(R.id.forget_phone).inputText.toString())
                                .navigation()
                        // Once the code has been accepted, this screen closes.
                        finish()
                    }

                    // Network and server failures are handled alike: the message is toasted and
                    // the user stays on the form.
                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(this@ForgetPasswordActivity, message, false)
                    }

                })
    }

}
