/*
 * Forwards account queries and IM online and offline calls to the instance from BaseApp.init().
 * When that returns null, the getters give null or false and the online calls do nothing.
 */
package com.zalrelin.contact.time.util

import com.base.app.model.UserInfo
import com.zalrelin.contact.time.appbase.BaseApp

/**
 * 当前登录账户：BaseApp中的用户（登录时由BSPUtils保存的用户信息恢复）
 */
object AccountUtils {

    @JvmStatic
    fun getUser(): UserInfo? = BaseApp.init()?.userInfo

    /**
     * Named currentUser() for Java, since a plain getter would clash with getUser() on the JVM.
     */
    val user: UserInfo?
        @JvmName("currentUser") get() = getUser()

    @JvmStatic
    fun line(): Boolean = BaseApp.init()?.isLine() ?: false

    @JvmStatic
    fun isLine(): Boolean = line()

    /**
     * 读取已保存的用户信息，登录IM
     */
    @JvmStatic
    fun onLine() {
        BaseApp.init()?.onLine()
    }

    @JvmStatic
    fun offLine() {
        BaseApp.init()?.offLine()
    }
}
