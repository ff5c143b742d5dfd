/*
 * The app's Application subclass. On start it stores itself and its context in companion fields,
 * then sets up crash handling, routing, location and the vibrator, the map SDK, the saved login,
 * emoji support and the IM message text. The userInfo field holds the login state. onLine fills it
 * from saved JSON, starts the IM service and records the user in the database. offLine clears both
 * the saved copy and the field. isLine reports whether a user is loaded.
 */
package com.zalrelin.contact.time.appbase

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.support.multidex.MultiDexApplication

import com.alibaba.android.arouter.launcher.ARouter
import com.baidu.mapapi.SDKInitializer
import com.base.app.model.UserInfo
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BCrashHandler
import com.bumptech.glide.request.target.ViewTarget
import com.ixvinix.im.database.SQLiteImpl
import com.ixvinix.im.service.IMMessageService
import com.ixvinix.im.util.IMOrderIMMessageUtil
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.service.LocationService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravovio.shougong.util.kotlin.emoji.EmojiUtils
import com.mob.MobSDK
import com.aldenex.lib.utils.StringUtil

open class BaseApp : MultiDexApplication() {

    var locationService: LocationService? = null
    var mVibrator: Vibrator? = null
    var userInfo:UserInfo?=null

    open override fun onCreate() {
        super.onCreate()
        // These fields are set first so that context() and init() already work for code run later
        // in onCreate. For example, the crash handler below relies on mContext!!.
        mContext = applicationContext
        app = this
        setTagPreventClash()
        //监听崩溃
        BCrashHandler.getInstance().init(mContext!!)
        ARouter.openLog()    // 打印日志
        ARouter.openDebug()  // 开启调试模式
        ARouter.init(this)
        initLoc()
        onLine()

        MobSDK.init(applicationContext, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET")

        //初始化表情工具
        EmojiUtils.init(this)

        IMOrderIMMessageUtil.initMainContent()
        IMOrderIMMessageUtil.initDescContent()

    }

    //防止图片加载冲突
    fun setTagPreventClash() {
        // Makes Glide store its request under R.id.glide_tag instead of the view's plain tag.
        // Glide requires this to run before it first uses a view target.
        ViewTarget.setTagId(R.id.glide_tag)
    }

    companion object {
        private var app: BaseApp? = null
        private var mContext: Context? = null

        @Synchronized
        fun context(): Application {
            // The cast throws while mContext is still null, that is, before onCreate has run.
            return mContext as Application
        }

        @Synchronized
        fun init(): BaseApp? {
            // Returns null until onCreate has stored the instance.
            return app
        }
    }

    private fun initLoc() {
        locationService = LocationService(applicationContext)
        //获取locationservice实例
        mVibrator =
                applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        SDKInitializer.initialize(applicationContext)
    }

    /**
     * Returns true only between a successful onLine that found saved data and the next offLine.
     */
    fun isLine():Boolean{
        return !(userInfo==null)
    }

    fun onLine(){
        // Nothing happens when no user JSON is saved, so a logged-out start leaves userInfo null
        // and starts no IM service.
        if (!StringUtil.isEmpty(BSPUtils.getUserInfo(this))) {
            this.userInfo = Gson().fromJson<UserInfo>(
                    BSPUtils.getUserInfo(this),
                    object : TypeToken<UserInfo>() {}.type
            )
            val key = Intent()

            // A user without an id is passed to the IM service as an empty "person_uid".
            key.putExtra("person_uid", userInfo?.id?:"")
            IMMessageService.startService(this@BaseApp, key)


            SQLiteImpl.insertCurrentUser(this@BaseApp, userInfo)
        }
    }

    //清除用户信息
    fun offLine(){

        BSPUtils.clearUserInfo(this)
        // The let block runs only when a user is loaded. In both cases userInfo ends up null.
        userInfo?.let {
            userInfo=null
        }

    }



}
