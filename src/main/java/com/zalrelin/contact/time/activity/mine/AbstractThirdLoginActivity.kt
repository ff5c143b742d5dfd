/*
 * Runs third-party login for the activities that extend this class. WeChat login starts with
 * wechatAuth, and its result arrives as a broadcast that the receiver turns into a server login.
 * QQ and Sina Weibo login go through ThirdAuthLogin, whose success callback picks the server login
 * for that platform. Every server login ends in responseLogin, which saves the user, marks them
 * online, opens the home screen and closes this activity. The receiver is registered in onCreate
 * and unregistered in onDestroy, so the WeChat path only works while the activity is alive.
 */
package com.zalrelin.contact.time.activity.mine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import cn.sharesdk.framework.Platform
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ

import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisActivity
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

abstract class AbstractThirdLoginActivity : BasisActivity() {

    protected var mThirdAuthLogin: ThirdAuthLogin? = null
    /**
     * The receiver starts a server login from a WeChat code only while this equals "1"; with any
     * other value a received code is ignored.
     */
    protected var wechatTag: String = "1"

    protected var filter: IntentFilter? = null
    protected var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        // A non-empty "code" extra starts the WeChat server login. A null or empty code counts as
        // failure, and the int "result" extra is read as a string resource id for the toast. A
        // broadcast with no extras throws at the first line.
        override fun onReceive(context: Context, intent: Intent) {
            val code = intent.extras!!.getString("code")
            val result = intent.extras!!.getInt("result")
            if (code != null && code != "") {
                if (wechatTag == "1") {
                    systemWechatLogin(code)
                }
            } else {
                val errorMsg = this@AbstractThirdLoginActivity.getString(result)
                BToast.show(context, errorMsg, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here, so calling authorized before onCreate does nothing, because of the safe
        // calls.
        mThirdAuthLogin = ThirdAuthLogin(this)
        // Only broadcasts with WXEntryActivity.action reach the receiver. A registration error is
        // printed rather than thrown, so the activity still opens but gets no WeChat results.
        filter = IntentFilter(WXEntryActivity.action)
        try {
            registerReceiver(broadcastReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 第三方登录
     */
    fun wechatAuth(context: Context) {
        // Only sends the auth request and returns nothing; any code comes back later through the
        // broadcast receiver above.
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        api.registerApp("YOUR_WECHAT_APP_ID")
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        api.sendReq(req)
    }

    protected fun authorized(platform: Platform) {
        mThirdAuthLogin?.authorize(platform)
        mThirdAuthLogin?.setPlatformActionListener(object : ThirdAuthLogin.PlatformActionListener {
            override fun login() {

            }

            // Picks the path by platform name: QQ and Sina Weibo each go to their own server
            // login, and other platforms do nothing here, as do errors and cancels.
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
     * 微信登录
     */
    private fun systemWechatLogin(code: String) {
        // When no connection object is returned, the login stops without any message to the user.
        val loginServer = ApiReq.connOnKotlin(this) ?: return
        // The stored user's id is sent, or an empty string when no user is stored, so a login
        // request goes out even before any account exists.
        loginServer.onWechatLogin(AccountUtils.getUser()?.id ?: ""
                , code)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<UserInfo>(this) {
            override fun onSuccees(t: NFBasisModel<UserInfo>) {
                responseLogin(t)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                BToast.show(this@AbstractThirdLoginActivity, message, false)
            }
        }
        )
    }


    /**
     * QQ登录
     */
    private fun systemQQLogin(platform: Platform, res: HashMap<String, Any>) {
        val loginServer = ApiReq.connOnKotlin(this) ?: return
        // Sends the token saved in the platform's db together with the fixed value "2".
        loginServer.onQQLogin(AccountUtils.getUser()?.id ?: ""
                , platform.db.token, "2")?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<UserInfo>(this) {
            override fun onSuccees(t: NFBasisModel<UserInfo>) {
                responseLogin(t)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                BToast.show(this@AbstractThirdLoginActivity, message, false)
            }
        }
        )
    }


    /**
     * 微博登录
     */
    private fun systemSinaLogin(platform: Platform, res: HashMap<String, Any>) {
        val loginServer = ApiReq.connOnKotlin(this) ?: return
        loginServer.onSinaLogin(AccountUtils.getUser()?.id ?: ""
                , platform.db.token)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<UserInfo>(this) {
            override fun onSuccees(t: NFBasisModel<UserInfo>) {
                responseLogin(t)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                BToast.show(this@AbstractThirdLoginActivity, message, false)
            }
        }
        )
    }


    /**
     * Open so subclasses can change what follows a login. The steps run in order: save the user as
     * JSON, mark online, post "line_status", navigate to the home route, then finish.
     */
    protected open fun responseLogin(t: NFBasisModel<UserInfo>) {
        BSPUtils.setUserInfo(this, Gson().toJson(t.data))
        AccountUtils.onLine()
        EventBus.getDefault().post("line_status")
        ARouter.getInstance().build("/app/home/activity/main").navigation()
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            // Wrapped in try because registration in onCreate may have failed, so the receiver may
            // not be registered.
            unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        filter = null
    }
}
