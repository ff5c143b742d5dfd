/*
 * Stores small app settings through SharedPreferences taken from the inherited getSp and getEdt:
 * launch counts, version name, server URL, courier data, keyboard height, request domain, guest
 * ID, located city, full location and a mobile-data playback flag. Each setting has a save, get
 * and clear function. The first SPConsts string passed to getSp or getEdt selects the group, and
 * the second is the entry key inside it. Each clear function calls clear() on the whole group, so
 * every entry in that group goes. Getters return a fixed default when the entry is missing.
 */
package com.zalrelin.contact.time.sharedPerference

import com.baidu.location.BDLocation
import android.content.Context
import com.base.app.sharedperfer.BSPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.aldenex.lib.utils.LibDevice

class SPUtils : BSPUtils() {

    companion object {

        // 保存使用APP次数
        fun saveUseAppCount(context: Context, count: Int) {
            // commit() writes synchronously and returns a success flag, which is ignored here; the
            // apply() calls further down write in the background instead.
            getEdt(context, SPConsts.USE_APP).putInt(SPConsts.USE_APP_PARAMS, count).commit()
        }

        // 获取使用APP次数
        fun getUseAppCount(context: Context): Int {
            // A null from getSp gives 0 instead of an exception, and a missing entry also gives 0.
            return if (getSp(context, SPConsts.USE_APP) != null)
                getSp(context, SPConsts.USE_APP)!!.getInt(SPConsts.USE_APP_PARAMS, 0)
            else 0
        }

        // 清除使用APP次数
        fun clearUseAppCount(context: Context) {
            getEdt(context, SPConsts.USE_APP).clear().commit()
        }

        // 保存本地版本号
        fun saveCurrentVersion(context: Context, versionName: String) {
            getEdt(context, SPConsts.CURRENT_APP_VERSION).putString(SPConsts.CURRENT_APP_VERSION_PARAMS, versionName).commit()
        }

        // 获取本地版本号
        fun getCurrentVersion(context: Context): String {
            // LibDevice.getVersionName supplies the result both when getSp gives null and when no
            // version was saved.
            return if (getSp(context, SPConsts.CURRENT_APP_VERSION) == null) {
                LibDevice.getVersionName(context)
            } else {
                getSp(context, SPConsts.CURRENT_APP_VERSION)!!.getString(SPConsts.CURRENT_APP_VERSION_PARAMS, LibDevice.getVersionName(context))
            }
        }

        // 清除本地版本号
        fun clearCurrentVersion(context: Context) {
            getEdt(context, SPConsts.CURRENT_APP_VERSION).clear().commit()
        }

        // 保存本地ServerUrl
        fun saveServerUrl(context: Context, serverUrl: String) {
            getEdt(context, SPConsts.SERVER_URL).putString(SPConsts.SERVER_URL_PARAMS, serverUrl).commit()
        }

        // 获取本地ServerUrl
        fun getServerUrl(context: Context): String {
            // Returns an empty string both when getSp gives null and when no URL was saved.
            return getSp(context, SPConsts.SERVER_URL)?.getString(SPConsts.SERVER_URL_PARAMS, "") ?: ""
        }

        // 清除本地ServerUrl
        fun clearServerUrl(context: Context) {
            getEdt(context, SPConsts.SERVER_URL).clear().commit()
        }

        // 保存物流公司信息
        fun saveExpressCompany(context: Context, expressCompany: String) {
            getEdt(context, SPConsts.EXPRESS_COMPANY).putString(SPConsts.EXPRESS_COMPANY_INFO_PARAMS, expressCompany).commit()
        }

        // 保存时间戳
        fun saveExpressCompanySaveTimestamp(context: Context) {
            // The timestamp shares the company group, so clearExpressCompany removes the company
            // string and its timestamp together; the value is in milliseconds from
            // System.currentTimeMillis.
            getEdt(context, SPConsts.EXPRESS_COMPANY).putLong(SPConsts.EXPRESS_COMPANY_SAVE_TIMESTAMP, System.currentTimeMillis()).commit()
        }

        // 获取物流公司信息
        fun getExpressCompany(context: Context): String {
            // Unlike getServerUrl this uses !!, so a null from getSp throws NullPointerException
            // here.
            return getSp(context, SPConsts.EXPRESS_COMPANY)!!.getString(SPConsts.EXPRESS_COMPANY_INFO_PARAMS, "")
        }

        // 获取保存的时间戳
        fun getExpressCompanySaveTimestamp(context: Context): Long {
            // With no saved timestamp the default is the current time, so an age check against it
            // gives roughly now minus now, that is 0 ms.
            return getSp(context, SPConsts.EXPRESS_COMPANY)!!.getLong(SPConsts.EXPRESS_COMPANY_SAVE_TIMESTAMP, System.currentTimeMillis())
        }

        // 清除物流公司信息
        fun clearExpressCompany(context: Context) {
            getEdt(context, SPConsts.EXPRESS_COMPANY).clear().commit()
        }

        // 获取保存的本地软件键盘高度
        fun getSoftKeyboardHeightLocalValue(context: Context): Int {
            // Returns SOFT_KEYBOARD_HEIGHT_DEFAULT (654) until a height has been saved.
            return getSp(context, SPConsts.EMOJI_KEYBOARD)!!.getInt(SPConsts.KEY_SOFT_KEYBOARD_HEIGHT, SPConsts.SOFT_KEYBOARD_HEIGHT_DEFAULT)
        }

        // 保存本地软件键盘高度
        fun saveSoftKeyboardHeightLocalValue(context: Context, value: Int) {
            // apply() updates the in-memory preferences at once and writes to disk later, so a
            // read right after this call already sees the new height.
            getEdt(context, SPConsts.EMOJI_KEYBOARD).putInt(SPConsts.KEY_SOFT_KEYBOARD_HEIGHT, value).apply()
        }

        // 清除本地软件键盘高度
        fun clearSoftKeyboardHeightLocalValue(context: Context) {
            getEdt(context, SPConsts.EMOJI_KEYBOARD).clear().commit()
        }

        // 获取保存的请求域名
        fun getRequestDomain(context: Context): String {
            return getSp(context, SPConsts.REQUEST_DOAMIN)!!.getString(SPConsts.REQUEST_DOAMIN_PARAMS, "")
        }

        // 保存本地请求域名
        fun setRequestDomain(context: Context, value: String) {
            getEdt(context, SPConsts.REQUEST_DOAMIN).putString(SPConsts.REQUEST_DOAMIN_PARAMS, value).apply()
        }

        // 清除本地请求域名
        fun clearRequestDomain(context: Context) {
            getEdt(context, SPConsts.REQUEST_DOAMIN).clear().commit()
        }

        // 获取保存的游客UID
        fun getTouristUID(context: Context): String {
            return getSp(context, SPConsts.TOURIST_USERID)!!.getString(SPConsts.TOURIST_USERID_PARAMS, "")
        }

        // 保存游客UID
        fun setTouristUID(context: Context, value: String) {
            getEdt(context, SPConsts.TOURIST_USERID).putString(SPConsts.TOURIST_USERID_PARAMS, value).apply()
        }

        // 清除游客UID
        fun clearTouristUID(context: Context) {
            getEdt(context, SPConsts.TOURIST_USERID).clear().commit()
        }

        // 保存使用APP次数(按版本)
        fun saveUseAppCountByVersion(context: Context, count: Int) {
            // Uses its own group, separate from USE_APP, so the per-version count and the overall
            // count are saved and cleared independently.
            getEdt(context, SPConsts.USE_APP_BY_VERSION).putInt(SPConsts.USE_APP_BY_VERSION_PARAMS, count).commit()
        }

        // 获取使用APP次数(按版本)
        fun getUseAppCountByVersion(context: Context): Int {
            return if (getSp(context, SPConsts.USE_APP_BY_VERSION) != null)
                getSp(context, SPConsts.USE_APP_BY_VERSION)!!.getInt(SPConsts.USE_APP_BY_VERSION_PARAMS, 0)
            else 0
        }

        // 清除使用APP次数(按版本)
        fun clearUseAppCountByVersion(context: Context) {
            getEdt(context, SPConsts.USE_APP_BY_VERSION).clear().commit()
        }

        // 保存城市
        fun setCityOnLoc(context: Context, value: String) {
            getEdt(context, SPConsts.LOCATION_CITY).putString(SPConsts.LOCATION_CITY_PARAMS,value).apply()
        }

        // 获取保存的城市
        fun getCityOnLoc(context: Context):String {
            // The fixed city name is returned both when nothing is stored and when getSp gives
            // null.
            return getSp(context,SPConsts.LOCATION_CITY)?.getString(SPConsts.LOCATION_CITY_PARAMS,"广州市") ?:"广州市"
        }

        // 清除本地城市
        fun clearCityOnLoc(context: Context) {
            getEdt(context, SPConsts.LOCATION_CITY).clear().commit()
        }


        /**
         * 保存所有定位信息
         */
        fun setLocationAll(context: Context,value: String) {
            // The value should be JSON that Gson can map onto BDLocation, because getLocationAll
            // parses it that way.
            getEdt(context, SPConsts.LOCATION_ALL).putString(SPConsts.LOCATION_ALL_PARAMS,value).apply()
        }

        /**
         * 返回所有定位信息
         */
        fun getLocationAll(context: Context):BDLocation ?{
            // Any exception from reading or parsing, such as malformed JSON, is caught and
            // discarded, and the function then returns null.
            try {
                val GSON = Gson()
                val locationPos = getSp(context, SPConsts.LOCATION_ALL)?.getString(SPConsts.LOCATION_ALL_PARAMS,"") ?:""
                // The anonymous TypeToken subclass passes the BDLocation type to fromJson.
                return GSON.fromJson(locationPos, object : TypeToken<BDLocation>() {}.type)
            } catch (e: Exception) {
            }
            return null
        }

        // 清除所有定位信息
        fun clearLocationAll(context: Context) {
            getEdt(context, SPConsts.LOCATION_ALL).clear().commit()
        }

        //获取是否允许移动网络播放
        fun getMediaNetPlaySwitch(context: Context): Boolean ? {
            // Returns null when getSp gives null, false when no choice was saved, and the stored
            // flag otherwise.
            return getSp(context,SPConsts.MEDIA_PLAY_STATUS)?.getBoolean(SPConsts.MEDIA_PLAY_STATUS_PARAMS,false)
        }

        //保存是否允许移动网络播放
        fun switchMediaNetPlay(context: Context,value: Boolean) {
            getEdt(context, SPConsts.MEDIA_PLAY_STATUS).putBoolean(SPConsts.MEDIA_PLAY_STATUS_PARAMS,value).apply()
        }

        // 清除是否允许移动网络播放
        fun clearMediaNetPlayStatus(context: Context) {
            // After this clear, getMediaNetPlaySwitch returns false until the flag is saved again.
            getEdt(context, SPConsts.MEDIA_PLAY_STATUS).clear().commit()
        }


    }


}
