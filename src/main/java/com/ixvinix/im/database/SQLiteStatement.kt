package com.ixvinix.im.database

/**
 * Holds all SQL for the IM database. The table names are private, so the CREATE strings and the
 * queries always refer to the same tables.
 */
class SQLiteStatement {
    companion object {

        private const val table_conversation_list = "im_convasation_message_list"
        private const val table_newest_conversation_list = "table_im_newest_message_list"

        val create_table_user =
            "CREATE TABLE table_im_user(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "im_target_user_id VARCHAR(20)," +
                    "im_user_userid VARCHAR(20)," +
                    "im_user_avatar VARCHAR(50)," +
                    "im_user_name VARCHAR(50)," +
                    "im_user_signal VARCHAR(255)" +
                    ")"


        /**
         * Every column is VARCHAR, so SQLite gives it text affinity. ORDER BY im_message_timestamp
         * then compares strings, which follows time only while all timestamps have the same number
         * of digits.
         */
        val create_conversation_message_list =
            "CREATE TABLE ${table_conversation_list}(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "im_target_user_id VARCHAR(20)," +
                    "im_current_user_id VARCHAR(20)," +
                    "im_message_text VARCHAR(20)," +
                    "im_message_type VARCHAR(10)," +
                    "im_message_issend VARCHAR(10)," +
                    "im_message_timestamp VARCHAR(20)," +
                    "im_message_isread VARCHAR(20)," +
                    "im_message_isshowtime VARCHAR(20)," +
                    "im_message_production_id VARCHAR(20)," +
                    "im_message_production_logo VARCHAR(255)," +
                    "im_message_production_title VARCHAR(255)," +
                    "im_message_production_price VARCHAR(10)," +
                    "im_message_order_id VARCHAR(20)," +
                    "im_message_order_trade_sn VARCHAR(50)," +
                    "im_message_order_status VARCHAR(10)," +
                    "im_message_chat_type VARCHAR(10)," +
                    "im_message_production_postage VARCHAR(255)" +
                    ")"

        /**
         * This table has the same columns as the conversation table, minus im_message_isshowtime.
         * Its replace statement must list only these columns.
         */
        val create_newest_conversation_message_list =
            "CREATE TABLE ${table_newest_conversation_list}(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "im_target_user_id VARCHAR(20)," +
                    "im_current_user_id VARCHAR(20)," +
                    "im_message_text VARCHAR(20)," +
                    "im_message_type VARCHAR(10)," +
                    "im_message_issend VARCHAR(10)," +
                    "im_message_timestamp VARCHAR(20)," +
                    "im_message_isread VARCHAR(20)," +
                    "im_message_production_id VARCHAR(20)," +
                    "im_message_production_logo VARCHAR(255)," +
                    "im_message_production_title VARCHAR(255)," +
                    "im_message_production_price VARCHAR(10)," +
                    "im_message_order_id VARCHAR(20)," +
                    "im_message_order_trade_sn VARCHAR(50)," +
                    "im_message_order_status VARCHAR(10)," +
                    "im_message_chat_type VARCHAR(10)," +
                    "im_message_production_postage VARCHAR(255)" +
                    ")"

        /**
         * The two bracketed pairs match one chat from either side. Bind the two user ids in one
         * order, then swapped, for four arguments in all. The other pair filters below take the
         * same four.
         */
        val select_conversation_list =
            "select * from ${table_conversation_list} conversation " +
                    "where (conversation.im_target_user_id = ? and conversation.im_current_user_id = ? ) " +
                    "or (conversation.im_target_user_id = ? and conversation.im_current_user_id = ? )"

        val select_user =
            "select * from table_im_user where im_target_user_id=?"

        val select_conversation_timestamp =
            "select conversation.im_message_timestamp from ${table_conversation_list} conversation " +
                    "where (conversation.im_target_user_id = ? and conversation.im_current_user_id = ? ) " +
                    "or (conversation.im_target_user_id = ? and conversation.im_current_user_id = ? ) " +
                    "order by conversation.im_message_timestamp desc"

        val select_conversation_last_timestamp =
            "select conversation.im_message_timestamp from ${table_conversation_list} conversation " +
                    "where (conversation.im_target_user_id = ? and conversation.im_current_user_id = ? ) " +
                    "or (conversation.im_target_user_id = ? and conversation.im_current_user_id = ? ) " +
                    "and conversation.im_message_isshowtime = 1 " +
                    " order by conversation.im_message_timestamp desc"

        val select_all_convarsation_list =
            "select * from ${table_conversation_list} conversation"


        /**
         * This lists seventeen columns with seventeen placeholders. Bind arguments in this column
         * order. id is left out, so AUTOINCREMENT assigns it.
         */
        val insert_conversation_message_list =
            "insert into ${table_conversation_list}" +
                    "(" +
                    "im_target_user_id," +
                    "im_current_user_id," +
                    "im_message_text," +
                    "im_message_type," +
                    "im_message_issend," +
                    "im_message_timestamp," +
                    "im_message_isread," +
                    "im_message_isshowtime," +
                    "im_message_production_id," +
                    "im_message_production_logo," +
                    "im_message_production_title," +
                    "im_message_production_price," +
                    "im_message_order_id," +
                    "im_message_order_trade_sn," +
                    "im_message_order_status," +
                    "im_message_chat_type," +
                    "im_message_production_postage" +
                    ")" +
                    " values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) "

        /**
         * REPLACE with an explicit id overwrites the row holding that id, or inserts one if none
         * exists. The first of the seventeen placeholders is id.
         */
        val replace_newest_conversation_message =
            "replace into ${table_newest_conversation_list}" +
                    "(" +
                    "id," +
                    "im_target_user_id," +
                    "im_current_user_id," +
                    "im_message_text," +
                    "im_message_type," +
                    "im_message_issend," +
                    "im_message_timestamp," +
                    "im_message_isread," +
                    "im_message_production_id," +
                    "im_message_production_logo," +
                    "im_message_production_title," +
                    "im_message_production_price," +
                    "im_message_order_id," +
                    "im_message_order_trade_sn," +
                    "im_message_order_status," +
                    "im_message_chat_type," +
                    "im_message_production_postage" +
                    ")" +
                    " values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) "

        /**
         * On an empty table this still returns one row, with maxId NULL.
         */
        val select_newest_message_max_autoid =
            "select max(id) as maxId from ${table_newest_conversation_list}"


        val replace_user =
            "replace into table_im_user" +
                    "(" +
                    "im_target_user_id," +
                    "im_user_userid," +
                    "im_user_avatar," +
                    "im_user_name," +
                    "im_user_signal" +
                    ")" +
                    " values(?, ?, ?, ?, ?) "
        val select_newest_conversation_count = "select conversation_new.id from ${table_newest_conversation_list} conversation_new " +
                "where  (conversation_new.im_target_user_id = ? and conversation_new.im_current_user_id = ? ) or (conversation_new.im_target_user_id = ? and conversation_new.im_current_user_id = ? )"

        /**
         * A row counts as unread while im_message_isread = 1. update_message_to_read clears that
         * for a chat by setting it to 0.
         */
        val select_all_unread_message_count =
            "select count(*) from ${table_conversation_list} conversation where conversation.im_message_isread =1"

        val select_unread_message_count =
            "select count(*) from ${table_conversation_list} conversation where " +
                    "(conversation.im_target_user_id = ? and conversation.im_current_user_id = ? and conversation.im_message_isread = 1 ) " +
                    " or (conversation.im_target_user_id = ? and conversation.im_current_user_id = ? and conversation.im_message_isread = 1 ) "


        /**
         * This statement and the next remove the same user pair, one from the message table and
         * one from the newest-message table.
         */
        val delete_message_by_uid =
            "delete from ${table_conversation_list} where  (im_target_user_id = ? and im_current_user_id = ? ) or (im_target_user_id = ? and im_current_user_id = ? ) "


        val delete_new_message_by_uid =
            "delete from ${table_newest_conversation_list} where  (im_target_user_id = ? and im_current_user_id = ? ) or (im_target_user_id = ? and im_current_user_id = ? ) "

        val update_message_to_read = "update $table_conversation_list set im_message_isread = 0 where (im_target_user_id = ? and im_current_user_id = ? ) or (im_target_user_id = ? and im_current_user_id = ? ) "

        /**
         * The OR is wrapped in parentheses, so the product id applies to both directions. It takes
         * five arguments, with the product id last.
         */
        val select_chat_before_business_message_count =
            "select count(*) from ${table_conversation_list} conversation where " +
                    "((conversation.im_target_user_id = ? and conversation.im_current_user_id = ? ) or (conversation.im_target_user_id = ? and conversation.im_current_user_id = ? )) and conversation.im_message_production_id = ?"

        /**
         * This orders the newest row per chat by timestamp, newest first, with the same text
         * comparison as above.
         */
        val select_newest_conversation_list="select * from ${table_newest_conversation_list} order by im_message_timestamp desc"
    }
}
