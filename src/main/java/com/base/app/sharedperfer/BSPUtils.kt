/*
 * Stores and reads three groups of values through SharedPreferences: the user info string, the
 * current database name, and the express company list with its save timestamp. Each group lives in
 * its own preferences file, named by a BasisSPConsts constant. Every read goes through getSp and
 * every write or clear goes through getEdt from BasisSPUtils. Clearing empties a whole file, so
 * clearing one group never touches the other two.
 */
package com.base.app.sharedperfer

import android.content.Context
import com.base.app.model.UserInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

open class BSPUtils : BasisSPUtils() {

    companion object {

        /**
         * 获取用户数据补全信息
         *
         * @return 用户数据补全信息
         */
        @JvmStatic
        fun getUser(context: Context): UserInfo? {
            // Reads the same stored string as getUserInfo and parses it into UserInfo. When
            // nothing is stored, the empty string reaches Gson, which returns null for empty
            // input, so callers must handle null.
            val gson = Gson()
            return gson.fromJson(
                getSp(context, BasisSPConsts.USER_INFO)?.getString(
                    BasisSPConsts.USER_INFO_PARAMS,
                    ""
                ) ?: "", object :
                    TypeToken<UserInfo>() {}.type
            )
        }

        /**
         * 获取用户数据补全信息
         *
         * @return 用户数据补全信息
         */
        @JvmStatic
        fun getUserInfo(context: Context): String {
            return getSp(context, BasisSPConsts.USER_INFO)?.getString(
                BasisSPConsts.USER_INFO_PARAMS,
                ""
            ) ?: ""
        }

        /**
         * 保存用户数据补全信息
         *
         * @param value 补全信息
         */
        @JvmStatic
        fun setUserInfo(context: Context, value: String) {
            // apply writes to disk asynchronously, but the in-memory value is updated at once, so
            // an immediate getUserInfo already sees it.
            getEdt(context, BasisSPConsts.USER_INFO)
                .putString(BasisSPConsts.USER_INFO_PARAMS, value).apply()
        }

        /**
         * 清除用户信息数据
         */
        @JvmStatic
        fun clearUserInfo(context: Context) {
            // clear removes every key in the user info file, not only USER_INFO_PARAMS; commit
            // writes synchronously and its boolean result is ignored.
            getEdt(context, BasisSPConsts.USER_INFO).clear().commit()
        }

        /**
         * 获取当前默认数据库名字
         *
         * @return 默认数据库名字
         */
        @JvmStatic
        fun getCurrentDatabaseName(context: Context): String {
            return getSp(context, BasisSPConsts.DATABASE_NAME)?.getString(
                BasisSPConsts.DATABASE_NAME_PARAMS,
                ""
            ) ?: ""
        }

        /**
         * 保存当前默认数据库名字
         *
         * @param value 数据库名字
         */
        @JvmStatic
        fun setCurrentDatabaseName(context: Context, value: String) {
            getEdt(context, BasisSPConsts.DATABASE_NAME)
                .putString(BasisSPConsts.DATABASE_NAME_PARAMS, value).apply()
        }

        /**
         * 清除当前默认数据库名字
         */
        @JvmStatic
        fun clearCurrentDatabaseName(context: Context) {
            getEdt(context, BasisSPConsts.DATABASE_NAME).clear().commit()
        }

        /**
         * 保存物流信息列表数据
         *
         * @param expressCompany 物流信息列表数据
         */
        @JvmStatic
        fun saveExpressCompany(context: Context, expressCompany: String) {
            // Only the list is written here; the timestamp is a separate commit in
            // saveExpressCompanySaveTimestamp, so callers need both calls to keep the pair
            // consistent.
            getEdt(context, BasisSPConsts.EXPRESS_COMPANY)
                .putString(BasisSPConsts.EXPRESS_COMPANY_INFO_PARAMS, expressCompany).commit()
        }

        /**
         * 保存物流信息列表数据的保存时间戳（当前时间）
         */
        @JvmStatic
        fun saveExpressCompanySaveTimestamp(context: Context) {
            getEdt(context, BasisSPConsts.EXPRESS_COMPANY)
                .putLong(
                    BasisSPConsts.EXPRESS_COMPANY_SAVE_TIMESTAMP,
                    System.currentTimeMillis()
                )
                .commit()
        }

        /**
         * 获取物流信息列表数据
         */
        @JvmStatic
        fun getExpressCompany(context: Context): String {
            return getSp(context, BasisSPConsts.EXPRESS_COMPANY)?.getString(
                BasisSPConsts.EXPRESS_COMPANY_INFO_PARAMS,
                ""
            ) ?: ""
        }

        /**
         * 获取物流信息列表数据的保存时间戳，未保存时返回当前时间
         */
        @JvmStatic
        fun getExpressCompanySaveTimestamp(context: Context): Long {
            // With no saved timestamp the default is the current time, so a caller computing now
            // minus this value gets about 0 rather than the whole span since epoch 0. The outer
            // fallback covers a null from getSp.
            return getSp(context, BasisSPConsts.EXPRESS_COMPANY)?.getLong(
                BasisSPConsts.EXPRESS_COMPANY_SAVE_TIMESTAMP,
                System.currentTimeMillis()
            )
                ?: System.currentTimeMillis()
        }

        /**
         * 清除物流信息列表数据
         */
        @JvmStatic
        fun clearExpressCompany(context: Context) {
            // Removes both the list and its timestamp, since they share the EXPRESS_COMPANY file.
            getEdt(context, BasisSPConsts.EXPRESS_COMPANY).clear().commit()
        }
    }
}
