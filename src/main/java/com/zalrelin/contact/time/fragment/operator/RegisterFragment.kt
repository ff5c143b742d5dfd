/*
 * Shows a phone-and-SMS-code registration screen with the same clause line and third-party sign-in
 * buttons as the login screen. The send-code action checks the phone, asks VertificationRerqImpl
 * to send a code, and installs a callback that toasts and starts the input's countdown on success.
 * The register button sends the phone and code to the server. On success it opens the
 * profile-completion screen with the phone number the server returns and finishes the host
 * activity. onActivityCreated records this screen on WXEntryActivity before base setup runs.
 */
package com.zalrelin.contact.time.fragment.operator

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.callback.InterfacesCallback
import com.base.app.model.UserInfo
import com.base.app.util.BARouter
import com.base.app.util.BToast
import com.base.app.widget.BaseWidgetOperatorInput
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.impl.VertificationRerqImpl
import com.zalrelin.contact.time.model.Vertification
import com.zalrelin.contact.time.wxapi.WXEntryActivity
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.InputUtils
import com.aldenex.lib.utils.ValidateUtil

/**
 * ARouter creates this fragment from the path string, so the path must stay in step with any code
 * that navigates to it.
 */
@Route(path = "/operator/fragment/register")
class RegisterFragment : AbstractThirdLoginFragment() {
    /**
     * One request helper per fragment; its callback field is reassigned by onSendCodeCallback on
     * every send-code tap.
     */
    private var vertificationReqImpl = VertificationRerqImpl()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Overwrites the same shared WXEntryActivity.action value that the login screen sets, so
        // the screen created last decides what it holds.
        WXEntryActivity.action = "onRegisterFragment"
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * The parent's view setup runs first; all lookups use requireView(), so this needs the created
     * view.
     */
    override fun initViewOnKotlin() {
        super.initViewOnKotlin()

        // Passes the register button and the phone and code input widgets to InputUtils, which
        // gates the button on whether those inputs are empty.
        InputUtils().apply {
            checkInputEmpty(2,
                    requireView().findViewById<TextView>(R.id.operator_register),
                    requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_phone).inputWidget,
                    requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_vertification).inputWidget)
        }

        // Builds the read prefix followed by the formatted clause string; only the part after the
        // prefix becomes white and clickable.
        with(StringBuilder()) {
            append(getString(R.string.app_clause_read))
            append(getString(R.string.app_clause, getString(R.string.app_name) + getString(R.string.app_service_clause)))

            SpannableString(this).also {
                // The span runs from the prefix length to the full length; for a 4-character
                // prefix in 20 characters, characters 4 to 19 are covered, and EXCLUSIVE_INCLUSIVE
                // extends it over text appended at the end.
                it.setSpan(ForegroundColorSpan(requireContext().resources.getColor(R.color.white)),
                        getString(R.string.app_clause_read).length, this.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                it.setSpan(ClickSpan(requireContext()), getString(R.string.app_clause_read).length,
                        this.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                requireView().findViewById<TextView>(R.id.operator_clause).text = it
                // LinkMovementMethod routes touches to the ClickableSpan; without it the clause
                // link would not respond.
                requireView().findViewById<TextView>(R.id.operator_clause).movementMethod = LinkMovementMethod.getInstance()
            }
        }

        // The code input widget reports its send button through OnViewClickListener; the safe call
        // skips wiring if the lookup returns null.
        requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_vertification)?.setOnViewClickListener(object : BaseWidgetOperatorInput.OnViewClickListener {
            override fun onSendCode(view: View) {
                // A code is only requested for a phone that ValidateUtil accepts; otherwise a
                // toast is shown and nothing is sent.
                if (!ValidateUtil.matchPhone(requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_phone).inputText.toString())) {
                    BToast.show(requireContext(), getString(R.string.app_valid_phone), false)
                    return
                }

                // The send request is issued first, and the result callback is assigned on the
                // next line.
                vertificationReqImpl.onSendVertification(requireContext(), requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_phone).inputText.toString())
                onSendCodeCallback()
            }
        })

        requireView().findViewById<TextView>(R.id.operator_register)?.setOnClickListener {
            onRegister()
        }

        // WeChat uses wechatAuth with a Context, while QQ and Weibo go through authorized with
        // ShareSDK platform objects.
        requireView().findViewById<ImageView>(R.id.platform_wechat)?.setOnClickListener {
            wechatAuth(requireContext())
        }

        requireView().findViewById<ImageView>(R.id.platform_qq)?.setOnClickListener {
            authorized(ShareSDK.getPlatform(QQ.NAME))
        }

        requireView().findViewById<ImageView>(R.id.platform_sina)?.setOnClickListener {
            authorized(ShareSDK.getPlatform(SinaWeibo.NAME))
        }
    }

    /**
     * Replaces the helper's callback each time, so only the latest assignment receives the send
     * result.
     */
    private fun onSendCodeCallback() {
        vertificationReqImpl.vertificationReqCallback = object : InterfacesCallback<Vertification>() {
            // On a successful send, a confirmation toast is shown and the code input starts its
            // countdown.
            override fun _onNext(data: Vertification?) {
                super._onNext(data)

                BToast.show(requireContext(), getString(R.string.app_send_vertification_success))
                requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_vertification).startCountDown()
            }

            // On a failed send, only the message is shown and no countdown starts.
            override fun _onError(message: String) {
                super._onError(message)

                BToast.show(requireContext(), message, false)
            }
        }
    }

    /**
     * The phone is checked again here, because the number may have been edited since the code was
     * sent.
     */
    private fun onRegister() {
        if (!ValidateUtil.matchPhone(requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_phone).inputText.toString())) {
            BToast.show(requireContext(), getString(R.string.app_valid_phone), false)
            return
        }

        ApiReq.connOnKotlin(context)
                ?.onRegister(requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_phone).inputText.toString(), requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_vertification).inputText.toString())
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<UserInfo>(requireContext()) {
                    // Success passes the phone number from the server's user data, which may be
                    // null, to the profile-completion screen and finishes the host activity, so
                    // Back does not reopen registration.
                    override fun onSuccees(t: NFBasisModel<UserInfo>) {
                        ARouter.getInstance().build("/operator/activity/completePerson")
                                .withString("person_phone", t.data?.userCellphone)
                                .navigation()
                        requireActivity().finish()
                    }

                    // Any failure only shows the message, leaving the phone and code in place.
                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(requireContext(), message, false)
                    }
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_register
    }

    /**
     * Same span as in the login screen: it keeps a Context for resolving the colour and strings.
     */
    class ClickSpan : ClickableSpan {
        private var context: Context? = null

        constructor(context: Context) : super() {
            this.context = context
        }

        /**
         * Drops the underline and forces white text, so the clause matches the colour span over
         * the same range.
         */
        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)

            ds?.let {
                it.isUnderlineText = false
            }

            ds?.let {
                it.color = context?.let {
                    it.resources?.getColor(R.color.white)
                }!!
            }
        }

        /**
         * Opens the shared web activity with a title from the placeholder format and the fixed
         * clause URL as extras.
         */
        override fun onClick(p0: View?) {
            BARouter.build("/web/activity/loadWebHtml")
                    .withString("web_title", context?.getString(R.string.app_placeholder, context?.getString(R.string.app_name) + context?.getString(R.string.app_service_clause)))
                    .withString("web_link", "http://www.clause-site.example/cx/synopsis.html")
                    .navigation()
        }
    }
}
