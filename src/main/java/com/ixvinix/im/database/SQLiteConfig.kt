/*
 * Names the database and the tables and columns the chat SQL uses. SQLiteHelper's migration and
 * MessageReqImpl's cursor reads refer to these strings, so renaming one changes the schema the
 * code expects.
 */
package com.ixvinix.im.database

class SQLiteConfig {
    companion object {
        const val DB_SUFFIX = ".db"
        const val DB_NAME = "fm_fantacy_time"
        const val TABLE_IM_USER = "table_im_user"
        const val IM_CURRENT_USER_ID = "im_current_user_id"
        const val IM_USER_USERID = "im_user_userid"
        const val IM_USER_AVATAR = "im_user_avatar"
        const val IM_USER_NAME = "im_user_name"
        const val IM_USER_SIGNAL = "im_user_signal"

        const val TABLE_IM_CONVERSATION_MESSAGE_LIST = "im_convasation_message_list"
        const val TABLE_IM_NEWEST_MESSAGE_LIST = "table_im_newest_message_list"
        const val IM_TARGET_USER_ID = "im_target_user_id"
        /**
         * Same string as IM_TARGET_USER_ID, so both constants address one column.
         */
        const val IM_USER_ID = "im_target_user_id"
        const val IM_MESSAGE_TEXT = "im_message_text"
        const val IM_MESSAGE_TYPE = "im_message_type"
        const val IM_MESSAGE_TIMESTAMP = "im_message_timestamp"
        const val IM_MESSAGE_ISSEND = "im_message_issend"
        const val IM_MESSAGE_ISREAD = "im_message_isread"
        const val IM_MESSAGE_ISSHOWTIME = "im_message_isshowtime"
        const val IM_MESSAGE_PRODUCTION_ID = "im_message_production_id"
        const val IM_MESSAGE_PRODUCTION_LOGO = "im_message_production_logo"
        const val IM_MESSAGE_PRODUCTION_TITLE = "im_message_production_title"
        const val IM_MESSAGE_PRODUCTION_PRICE = "im_message_production_price"
        const val IM_MESSAGE_ORDER_TRADE_SN = "im_message_order_trade_sn"
        /**
         * MessageReqImpl does not read this column; it fills orderID from
         * IM_MESSAGE_ORDER_TRADE_SN.
         */
        const val IM_MESSAGE_ORDER_ID = "im_message_order_id"
        const val IM_MESSAGE_ORDER_STATUS = "im_message_order_status"
        /**
         * This column and IM_MESSAGE_CHAT_TYPE exist only from database version 2 on, added by
         * SQLiteHelper.onUpgradeToVersion2.
         */
        const val IM_MESSAGE_PRODUCTION_POSTAGE = "im_message_production_postage"
        const val IM_MESSAGE_CHAT_TYPE = "im_message_chat_type"
        const val ID = "id"
    }
}
