/*
 * Gives BSPUtils a private SharedPreferences file by name, and a new editor on it. Every getEdt
 * call returns a fresh editor whose changes persist only after apply or commit.
 */
package com.base.app.sharedperfer

import android.content.Context
import android.content.SharedPreferences

/**
 * 基础封装类.
 *
 *
 * 预留extend
 */
open class BasisSPUtils {
    companion object {

        /**
         * 获取SharedPreferences
         */
        @JvmStatic
        fun getSp(context: Context, spStr: String): SharedPreferences? {
            return context.getSharedPreferences(spStr, Context.MODE_PRIVATE)
        }

        /**
         * 获取edit
         */
        @JvmStatic
        fun getEdt(context: Context, spStr: String): SharedPreferences.Editor {
            return getSp(context, spStr)!!.edit()
        }
    }
}
