/*
 * Provides a base fragment for third-party login with WeChat, QQ and Sina Weibo. For WeChat,
 * wechatAuth sends an authorization request, and the result comes back as a broadcast that a
 * receiver registered in onActivityCreated and unregistered in onDestroy picks up. For QQ and
 * Weibo, authorized runs ThirdAuthLogin, and its success callback dispatches by platform name.
 * Each path sends the platform code or token to the server together with the current user id. Each
 * successful response ends in responseLogin, which saves the user, marks them online, opens the
 * main screen and finishes the host activity.
 */
package com.zalrelin.contact.time.fragment.operator

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import cn.sharesdk.framework.Platform
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.fragment.BasisFragment
import com.base.app.model.UserInfo
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BToast
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.wxapi.WXEntryActivity
import com.google.gson.Gson
import com.teltavel.share.utils.ThirdAuthLogin
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.tencent.mm.sdk.modelmsg.SendAuth
import com.tencent.mm.sdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

abstract class AbstractThirdLoginFragment: BasisFragment() {

    /**
     * Created in onActivityCreated, so any authorized call made before then does nothing because
     * of the ?. calls.
     */
    protected var mThirdAuthLogin: ThirdAuthLogin? = null
    protected var filter: IntentFilter? = null
    // Receives the WeChat authorization result broadcast by WXEntryActivity
    protected var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Only a broadcast carrying a non-empty code leads to a login attempt.
        override fun onReceive(context: Context, intent: Intent) {
            // extras!! throws if the broadcast has no extras.
            val code = intent.extras!!.getString("code")
            val result = intent.extras!!.getInt("result")
            if (code != null && code != "") {
                if (wechatTag == "1") {
                    systemWechatLogin(code)
                }
            } else {
                // With no code, result is used as a string resource id, so it must name a valid
                // resource or getString throws.
                BToast.show(context, getString(result), false)
            }
        }
    }

    /**
     * Only the value "1" lets a received WeChat code trigger a login; subclasses can change it to
     * ignore codes.
     */
    protected var wechatTag = "1"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        mThirdAuthLogin = ThirdAuthLogin(context)
        filter =  IntentFilter(WXEntryActivity.action)
        // A registration failure is printed and swallowed, and the fragment then never receives
        // WeChat results.
        try {
            activity!!.registerReceiver(broadcastReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onActivityCreated(savedInstanceState)
    }

    fun wechatAuth(context: Context) {
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        // The app is registered with the same id before the request is sent.
        api.registerApp("YOUR_WECHAT_APP_ID")
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        api.sendReq(req)
    }

    /**
     * onSuccess handles only QQ and SinaWeibo; other platforms, along with login, onError and
     * onCancel, cause no action.
     */
    protected fun authorized(platform: Platform){
        mThirdAuthLogin?.authorize(platform)
        mThirdAuthLogin?.setPlatformActionListener(object : ThirdAuthLogin.PlatformActionListener{
            override fun login() {

            }

            override fun onSuccess(res: HashMap<String, Any>) {
                if (platform.name === QQ.NAME) {
                    systemQQLogin(platform, res)
                } else if (platform.name === SinaWeibo.NAME) {
                    systemSinaLogin(platform, res)
                }
            }

            override fun onError() {

            }

            override fun onCancel() {

            }
        })
    }

    /**
     * The user id is "" when nobody is signed in, and failures are shown as a toast.
     */
    private fun systemWechatLogin(code: String) {
        ApiReq.connOnKotlin(context)
                ?.onWechatLogin(AccountUtils.getUser()?.id?:"", code)
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object: BaseObserver<UserInfo>(context) {
                    override fun onSuccees(t: NFBasisModel<UserInfo>) {
                        responseLogin(t)
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(context!!, message, false)
                    }
                })
    }

    private fun systemQQLogin(platform: Platform, res: HashMap<String, Any>) {
        ApiReq.connOnKotlin(context)
                ?.onQQLogin(AccountUtils.getUser()?.id?:"", platform.db.token, "2")
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object: BaseObserver<UserInfo>(context) {
                    override fun onSuccees(t: NFBasisModel<UserInfo>) {
                        responseLogin(t)
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(context!!, message, false)
                    }
                })
    }

    private fun systemSinaLogin(platform: Platform, res: HashMap<String, Any>) {
        ApiReq.connOnKotlin(context)
                ?.onSinaLogin(AccountUtils.getUser()?.id?:"", platform.db.token)
                ?.compose(SchedulerProvider.applySchedulers())
                ?.subscribe(object: BaseObserver<UserInfo>(context) {
                    override fun onSuccees(t: NFBasisModel<UserInfo>) {
                        responseLogin(t)
                    }

                    override fun onFailure(message: String, isNetWorkError: Boolean) {
                        BToast.show(context!!, message, false)
                    }
                })
    }

    /**
     * open, so subclasses can replace it. User info is saved as JSON first, then the online state
     * is set and "line_status" is posted, and finally navigation to the main route happens;
     * activity!! throws if the fragment is detached.
     */
    protected open fun responseLogin(t: NFBasisModel<UserInfo>) {
        BSPUtils.setUserInfo(context!!, Gson().toJson(t.data))
        AccountUtils.onLine()
        EventBus.getDefault().post("line_status")
        ARouter.getInstance().build("/app/home/activity/main").navigation()
        activity!!.finish()
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // so errors here are printed and swallowed.
            activity!!.unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The filter is cleared once the receiver no longer needs it.
        filter = null
    }
}
