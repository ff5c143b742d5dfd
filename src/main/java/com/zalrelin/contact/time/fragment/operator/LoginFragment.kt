/*
 * Shows a phone-and-password login screen with a tappable terms-of-service line and third-party
 * sign-in buttons, all wired up in initViewOnKotlin once the view exists. Tapping login first
 * checks the phone format. It then sends the phone, a time-bound password digest and the current
 * epoch second to the server. On success it stores the returned user as JSON, marks the account
 * online, posts a status event and opens the main screen. The nested ClickSpan styles the clause
 * text and opens the clause web page when it is tapped.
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
import com.base.app.consts.BConsts
import com.base.app.model.UserInfo
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BToast
import com.base.app.widget.BaseWidgetOperatorInput
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.wxapi.WXEntryActivity
import com.google.gson.Gson
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.EncryUtils
import com.aldenex.lib.utils.InputUtils
import com.aldenex.lib.utils.ValidateUtil

import org.greenrobot.eventbus.EventBus

/**
 * ARouter creates this fragment from the path string, so the path must stay in step with any code
 * that navigates to it.
 */
@Route(path = "/operator/fragment/login")
class LoginFragment : AbstractThirdLoginFragment() {
    /**
     * WXEntryActivity.action is set before the superclass runs, so the value is already in place
     * during base setup; the register screen writes its own value, so the screen created last
     * decides it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        WXEntryActivity.action = "onLoginFragment"
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * The parent's view setup runs first; every lookup below uses requireView(), so this must only
     * run after the fragment's view has been created.
     */
    override fun initViewOnKotlin() {
        super.initViewOnKotlin()

        // Passes the login button and the phone and password input widgets to InputUtils, which
        // gates the button on whether those inputs are empty.
        InputUtils().apply {
            checkInputEmpty(2,
                    requireView().findViewById<TextView>(R.id.operator_login),
                    requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_phone).inputWidget,
                    requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_pwd).inputWidget)
        }

        // Builds the text as the read prefix followed by the clause string, formatted with the app
        // name joined to the service-clause name; only the part after the prefix is styled and
        // clickable.
        with(StringBuilder()) {
            append(getString(R.string.app_clause_read))
            append(getString(R.string.app_clause, getString(R.string.app_name) + getString(R.string.app_service_clause)))

            SpannableString(this).also {
                // The span runs from the prefix length to the full length; for a 4-character
                // prefix and 20 characters in total, characters 4 to 19 turn white, and
                // EXCLUSIVE_INCLUSIVE stretches the span over any text appended at its end.
                it.setSpan(ForegroundColorSpan(requireContext().resources.getColor(R.color.white)),
                        getString(R.string.app_clause_read).length, this.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                // The click span covers exactly the same range as the colour span, so only the
                // clause part reacts to taps.
                it.setSpan(ClickSpan(requireContext()), getString(R.string.app_clause_read).length,
                        this.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                requireView().findViewById<TextView>(R.id.operator_clause).text = it
                // Without LinkMovementMethod the TextView would not pass touches to the
                // ClickableSpan, and tapping the clause would do nothing.
                requireView().findViewById<TextView>(R.id.operator_clause).movementMethod = LinkMovementMethod.getInstance()
            }
        }

        // The forgotten-password flow is a separate screen, reached by route path and not by a
        // class reference.
        requireView().findViewById<TextView>(R.id.operator_forget_pwd).setOnClickListener {
            ARouter.getInstance().build("/operator/activity/vertifyCall").navigation()
        }

        requireView().findViewById<TextView>(R.id.operator_login).setOnClickListener {
            onLogin()
        }

        // WeChat uses the inherited wechatAuth with a Context, while QQ and Weibo below go through
        // authorized with their ShareSDK platform objects.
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
     * An invalid phone shows a toast and returns before any request is built, so the server only
     * sees numbers that ValidateUtil accepts.
     */
    private fun onLogin() {
        if (!ValidateUtil.matchPhone(requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_phone).inputText.toString())) {
            BToast.show(requireContext(), getString(R.string.app_valid_phone), false)
            return
        }
        // The salted password hash is hashed again together with a timestamp 1800 seconds ahead
        ApiReq.connOnKotlin(context)
                ?.onLogin(requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_phone).inputText.toString(),
                        EncryUtils.stringToMD5((System.currentTimeMillis() / 1000 + 1800).toString() + EncryUtils.stringToMD5(requireView().findViewById<BaseWidgetOperatorInput>(R.id.operator_input_pwd).inputText.toString() + BConsts.MD5_ENCRPTION_CHECK)),
                        System.currentTimeMillis() / 1000)
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object : BaseObserver<UserInfo>(requireContext()) {
                    // Success persists the user, marks the account online, posts the "line_status"
                    // string for EventBus subscribers, opens the main screen and finishes the host
                    // activity, so Back does not return to login.
                    override fun onSuccees(t: NFBasisModel<UserInfo>) {
                        BSPUtils.setUserInfo(requireContext(), Gson().toJson(t.data))
                        AccountUtils.onLine()

                        EventBus.getDefault().post("line_status")
                        ARouter.getInstance().build("/app/home/activity/main").navigation()
                        requireActivity().finish()
                    }

                    // Network errors and server errors both just show the message; the typed
                    // inputs stay as they are for a retry.
                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(requireContext(), message, false)
                    }
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    /**
     * Holds the Context it is built with, so it can resolve the colour when drawn and the strings
     * when clicked.
     */
    class ClickSpan : ClickableSpan {
        private var context: Context? = null

        constructor(context: Context) : super() {
            this.context = context
        }

        /**
         * Drops the default link underline and forces the text white, so the clause matches the
         * ForegroundColorSpan colour applied over the same range.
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
         * Opens the shared web activity by route, with a title built from the placeholder format
         * and a fixed clause URL passed as extras.
         */
        override fun onClick(p0: View?) {
            BARouter.build("/web/activity/loadWebHtml")
                    .withString("web_title", context?.getString(R.string.app_placeholder, context?.getString(R.string.app_name) + context?.getString(R.string.app_service_clause)))
                    .withString("web_link", "http://www.clause-site.example/cx/synopsis.html")
                    .navigation()
        }
    }
}
