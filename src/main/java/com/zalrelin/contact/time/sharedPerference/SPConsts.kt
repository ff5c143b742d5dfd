package com.zalrelin.contact.time.sharedPerference

import com.base.app.sharedperfer.BasisSPConsts

/**
 * Each pair feeds getSp/getEdt: the first constant is the group argument and the _PARAMS one is
 * the entry key inside it. These strings are what is on disk, so changing one orphans values
 * already saved.
 */
class SPConsts : BasisSPConsts() {

    companion object {
        // 使用了多少次APP key
        const val USE_APP = "use_app"

        // 使用了多少次APP XMLname
        const val USE_APP_PARAMS = "use_app_params"

        // 本地版本号 key
        const val CURRENT_APP_VERSION = "current_app_version"

        // 本地版本号 XMLname
        const val CURRENT_APP_VERSION_PARAMS = "current_app_version_params"

        // 本地ServerUrl key
        const val SERVER_URL = "server_url"

        // 本地ServerUrl XMLname
        const val SERVER_URL_PARAMS = "server_url_params"

        // 本地物流公司信息 key
        const val EXPRESS_COMPANY = "express_company"

        // 本地物流公司信息 XMLname
        const val EXPRESS_COMPANY_INFO_PARAMS = "express_company_info_params"

        // 本地物流公司信息 XMLname（保存时间戳）
        const val EXPRESS_COMPANY_SAVE_TIMESTAMP = "express_company_save_timestamp"

        // 本地物流公司信息 过期时间 （默认 过期5天）
        const val EXPRESS_COMPANY_SAVE_TIME = 5 * 24 * 60 * 60L

        // 本地软体键盘高度存储 key
        const val EMOJI_KEYBOARD = "emoji_keyboard"

        // 本地软体键盘高度存储 XMLname
        const val KEY_SOFT_KEYBOARD_HEIGHT = "key_soft_keyboard_height"

        // 默认软体键盘高度
        const val SOFT_KEYBOARD_HEIGHT_DEFAULT = 654

        // 本地请求域名存储 key
        const val REQUEST_DOAMIN = "request_doamin"

        // 本地请求域名存储 XMLname
        const val REQUEST_DOAMIN_PARAMS = "request_doamin_params"

        // 游客UID key
        const val TOURIST_USERID = "tourist_userid"

        // 游客UID XMLname
        const val TOURIST_USERID_PARAMS = "im_chat_userid_params"

        // 根据版本存储使用App次数 USE_APP_BY_VERSION
        const val USE_APP_BY_VERSION = "use_app_by_version"

        // 根据版本存储使用App次数 XMLname
        const val USE_APP_BY_VERSION_PARAMS = "use_app_by_version_params"

        //定位城市  location_city
        const val LOCATION_CITY = "location_city"

        //定位城市  location_city_params
        const val LOCATION_CITY_PARAMS = "location_city_params"

        //定位  location_all
        const val LOCATION_ALL = "location_all"

        //定位  location_all_params
        const val LOCATION_ALL_PARAMS = "location_all_params"

        // 本地移动网络播放开关 status
        const val MEDIA_PLAY_STATUS = "media_play_status"

        // 本地移动网络播放开关 media_play_status_params
        const val MEDIA_PLAY_STATUS_PARAMS = "media_play_status_params"

    }

}
