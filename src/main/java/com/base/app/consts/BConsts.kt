/*
 * Collects shared keys in one companion object. Most are string keys for passing values between
 * screens, grouped by feature: production, publish, media position, market circle, search, person,
 * web, address and order. There is also an Int constant and two broadcast action names. Code that
 * stores a value under a key and code that reads it back must use the same constant, because the
 * key text is the only link between them. Most entries are const val and are inlined at compile
 * time, while the two broadcast actions are var properties read at runtime.
 */
package com.base.app.consts

/**
 * 常量配置
 */
class BConsts {

    /**
     * Members live in the companion object, so callers use BConsts.NAME without creating a
     * BConsts.
     */
    companion object {
        //经纬度
        const val LOCATION = 1001

        //经纬度标识
        const val POSITION = "position"

        //微信支付
        var WECHAT_PAY_BROADCAST_ACTION = "wechat_pay_broadcast_action"
        /**
         * Both actions are declared var rather than const, so each read happens at runtime and any
         * reassignment is seen by every later reader. A sender and a receiver match only if both
         * read the value after the same assignment.
         */
        var WECHAT_ORDER_PAY_BROADCAST_ACTION = "wechat_order_pay_broadcast_action"

        /**
         * intent key 常量
         */
        const val CURRENT_MILLS = "current_mills"
        /**
         * In this group each value is the constant's name in lower case, so two keys stay distinct
         * as long as their names are distinct.
         */
        const val PRODUCTION_LIST = "production_list"
        const val PRODUCTION_LINE = "production_line"
        const val PRODUCTION_LOGO = "production_logo"
        const val PRODUCTION_REQ_NUM = "production_req_num"
        const val PRODUCTION_ID = "production_id"
        const val PRODUCTION_DETAIL = "production_detail"
        const val PRODUCTION_ON_CHAT = "production_on_chat"
        const val PRODUCTION_MEDIA_URL = "production_media_url"
        const val PRODUCTION_MEDIA_LIST_TYPE = "production_media_list_type"
        const val PRODUCTION_SEARCH_TEXT = "production_search_text"

        const val PUBLISH_MARKET_CIRCLE_INFO = "publish_market_circle_info"
        const val PUBLISH_MARKET_CIRCLE_NAME = "publish_market_circle_name"
        const val PUBLISH_IS_JUMP = "publish_is_jump"
        /**
         * This has the same text as BEventConsts.PUBLISH_VALID_TIME, but the two are separate
         * constants, and changing one leaves the other unchanged.
         */
        const val PUBLISH_VALID_TIME = "publish_valid_time"
        const val PUBLISH_VALID_TIME_TYPE = "publish_valid_time_type"
        const val PUBLISH_VALID_TIME_TITLE = "publish_valid_time_title"
        const val PUBLISH_LOCAL_MEDIA_URL = "publish_local_media_url"
        const val PUBLISH_LOCAL_MEDIA_LIST = "publish_local_media_list"
        const val PUBLISH_MEDIA_URL = "publish_media_url"
        const val PUBLISH_MEDIA_COVER = "publish_media_cover"
        const val PUBLISH_MEDIA_RESULT = "publish_media_result"

        // 宝具详情阅览数据
        const val MEDIA_LOCATION_X = "media_location_x"
        /**
         * The media's position and size travel as four separate extras under these keys, so the
         * sender must put all four for the reader to get the full frame.
         */
        const val MEDIA_LOCATION_Y = "media_location_y"
        const val MEDIA_WIDTH = "media_width"
        const val MEDIA_HEIGHT = "media_height"

        const val MARKET_CIRCLE_ID = "market_circle_id"
        const val MARKET_CIRCLE_NAME = "market_circle_name"

        const val SEARCH_TYPE = "search_type"
        const val SEARCH_KEYWORD = "search_keyword"

        //联系人id
        const val MINE_CONTACT_LIST = "mine_contact_list"

        //与某个人聊天
        const val PERSON_CHAT_UID = "person_chat_uid"

        //与某个人聊天
        const val PERSON_CHAT_USERNAME = "person_chat_username"

        //某人的本地信息
        const val PERSON_INFO = "person_info"

        //某人的主页码
        const val PERSON_UID = "person_uid"

        //某人的id
        const val PERSON_USERID = "person_userid"

        //某人的头像
        const val PERSON_AVATAR = "person_avatar"

        //某人的名字
        const val PERSON_USERNAME = "person_username"

        //有圈子群组
         const val CIRCLE_GROUP_NAME = "circle_group_name"

        //群组id
        const val CIRCLE_GROUP_ID = "circle_group_id"

        //某人的电话
        const val PERSON_PHONE = "person_phone"

        const val PERSON_EXTRA_BUNDLE = "person_extra_bundle"

        /**
         * These are the keys for a web page's link and its title.
         */
        const val WEB_LINK = "web_link"
        const val WEB_TITLE = "web_title"

        /**
         * MD5配置
         */
        val MD5_ENCRPTION_CHECK = "MD5_CHECK_SALT_PLACEHOLDER"

        // 收货地址ID
        const val ADDRESS_ID = "address_id"
        // 收货地址信息
        const val ADDRESS_INFO = "address_info"
        //订单状态
        const val ORDER_STATUS = "order_status"
        //快递公司
        const val ORDER_EXPRESS_COMPANY = "order_express_company"
        //物流单号
        const val ORDER_LOGICSTIC_EXPRESS_NO = "order_logicstic_express_no"
        //订单金额
        const val ORDER_PRICE = "order_price"
        //订单运费
        const val ORDER_POSTAGE = "order_postage"
        //订单编号
        const val ORDER_TRADE_SN = "order_trade_sn"
        //通用订单类型
        const val ORDER_BUSINESS_TYPE = "order_business_type"
    }
}
