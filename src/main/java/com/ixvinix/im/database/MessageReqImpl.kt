/*
 * Reads the chat module's SQLite data into model objects. Each public query gets a cursor from
 * SQLiteImpl, walks it and closes it in a finally block, so no cursor leaves this class. The
 * message queries share analysisMessageCursor, which builds one IMMessageOverall per row and runs
 * a second query through selectUser for each row to fill the sender's id, avatar and name. Count
 * and timestamp queries read only the first row and return 0 when there is none.
 */
package com.ixvinix.im.database

import android.content.Context
import android.database.Cursor
import com.base.app.model.UserInfo
import com.ixvinix.im.model.IMMessageOverall
import java.util.ArrayList

class MessageReqImpl {
    companion object {
        /**
         * SQL NULL or a column the cursor lacks (the newest-message table has no
         * im_message_isshowtime) yields defaultValue. The three helpers below need the column.
         */
        private fun availableCursorIntValue(cursor: Cursor, columnName: String, defaultValue: Int): Int {
            return if (cursor.getColumnIndex(columnName) >= 0 && !cursor.isNull(cursor.getColumnIndex(columnName))) {
                cursor.getInt(cursor.getColumnIndex(columnName))
            } else {
                defaultValue
            }
        }

        /**
         * Returns the text as stored. A NULL cell gives defaultValue, which callers pass as "",
         * "0" or null.
         */
        private fun availableCursorStringValue(cursor: Cursor, columnName: String, defaultValue: String?): String? {
            return if (!cursor.isNull(cursor.getColumnIndex(columnName))) {
                cursor.getString(cursor.getColumnIndex(columnName))
            } else {
                defaultValue
            }
        }

        private fun availableCursorDoubleValue(cursor: Cursor, columnName: String, defaultValue: Double): Double {
            return if (!cursor.isNull(cursor.getColumnIndex(columnName))) {
                cursor.getDouble(cursor.getColumnIndex(columnName))
            } else {
                defaultValue
            }
        }

        private fun availableCursorLongValue(cursor: Cursor, columnName: String, defaultValue: Long): Long {
            return if (!cursor.isNull(cursor.getColumnIndex(columnName))) {
                cursor.getLong(cursor.getColumnIndex(columnName))
            } else {
                defaultValue
            }
        }

        /**
         * Builds a UserInfo for uid from the user table. Every matching row overwrites the fields,
         * so with several rows the last one wins. With no rows or a null cursor, the fresh
         * UserInfo comes back unchanged, and NULL columns become empty strings.
         */
        fun selectUser(context: Context, uid: String): UserInfo {
            var user = UserInfo()
            val cursor = SQLiteImpl.selectUserInfo(context, uid)
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        user.id = availableCursorStringValue(cursor, SQLiteConfig.IM_TARGET_USER_ID, "")
                        user.userId = availableCursorStringValue(cursor, SQLiteConfig.IM_USER_USERID, "")
                        user.userAvatar = availableCursorStringValue(cursor, SQLiteConfig.IM_USER_AVATAR, "")
                        user.userName = availableCursorStringValue(cursor, SQLiteConfig.IM_USER_NAME, "")
                        user.userSignal = availableCursorStringValue(cursor, SQLiteConfig.IM_USER_SIGNAL, "")
                    }
                }
            } finally {
                cursor?.close()
            }
            return user
        }

        @Synchronized
        fun selectAllMessages(context: Context): ArrayList<IMMessageOverall> {
            val cursor = SQLiteImpl.selectAllConversationMessage(context)
            return analysisMessageCursor(context, cursor)
        }

        @Synchronized
        fun selectMessages(context: Context, selectArgs: Array<String>?): ArrayList<IMMessageOverall> {
            val cursor = SQLiteImpl.selectConversationMessage(context, selectArgs)
            return analysisMessageCursor(context, cursor)
        }

        /**
         * Returns the timestamp of the first row only, or 0 when the cursor is null or empty. A
         * NULL timestamp also gives 0, so callers cannot tell the cases apart.
         */
        fun selectMessageTimestamp(context: Context, selectArgs: Array<String?>?): Long {
            val cursor = SQLiteImpl.selectConversationMessageTimestamp(context, selectArgs)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    return availableCursorLongValue(cursor, SQLiteConfig.IM_MESSAGE_TIMESTAMP, 0)
                }
            } finally {
                cursor?.close()
            }
            return 0
        }

        /**
         * Same shape as selectMessageTimestamp, but over SQLiteImpl's last-timestamp query.
         */
        fun selectMessageLastTimestamp(context: Context, selectArgs: Array<String>?): Long {
            val cursor = SQLiteImpl.selectConversationMessageLastTimestamp(context, selectArgs)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    return availableCursorLongValue(cursor, SQLiteConfig.IM_MESSAGE_TIMESTAMP, 0)
                }
            } finally {
                cursor?.close()
            }
            return 0
        }

        @Synchronized
        fun selectNewestMessages(context: Context): ArrayList<IMMessageOverall> {
            val cursor = SQLiteImpl.selectNewestConversationMessage(context)
            return analysisMessageCursor(context, cursor)
        }

        @Synchronized
        private fun analysisMessageCursor(context: Context, cursor: Cursor?): ArrayList<IMMessageOverall> {
            val messageOveralls = ArrayList<IMMessageOverall>()
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val messageOverall = IMMessageOverall()
                        // to and from are read before the user lookup because selectUser is keyed
                        // on the from id. A NULL from id is looked up as an empty string.
                        messageOverall.to = availableCursorStringValue(cursor, SQLiteConfig.IM_TARGET_USER_ID, "")
                        messageOverall.from = availableCursorStringValue(cursor, SQLiteConfig.IM_CURRENT_USER_ID, "")
                        // Any exception from the user lookup is caught and ignored. The row is
                        // still added, only without the sender's id, avatar and name.
                        try {
                            val userInfo = selectUser(context, messageOverall.from ?: "")
                            // Each assignment goes through message?. and content?., so if either
                            // is null the assignment is skipped instead of throwing.
                            messageOverall.message?.user?.userid = userInfo.userId
                            messageOverall.message?.user?.avatar = userInfo.userAvatar
                            messageOverall.message?.user?.name = userInfo.userName
                        } catch (ex: Exception) {

                        }
                        messageOverall.message?.content?.text = availableCursorStringValue(cursor, SQLiteConfig.IM_MESSAGE_TEXT, "")
                        // A NULL column already gives "0"; the elvis only narrows the String?
                        // return type.
                        messageOverall.message?.type = availableCursorStringValue(cursor, SQLiteConfig.IM_MESSAGE_TYPE, "0") ?: "0"
                        messageOverall.message?.send = availableCursorIntValue(cursor, SQLiteConfig.IM_MESSAGE_ISSEND, 0)
                        // A NULL timestamp falls back to the moment of reading, so such a row
                        // looks brand new. A NULL read flag becomes 1, so the message is treated
                        // as read.
                        messageOverall.message?.timestamp = availableCursorLongValue(cursor, SQLiteConfig.IM_MESSAGE_TIMESTAMP, System.currentTimeMillis())
                        messageOverall.message?.read = availableCursorIntValue(cursor, SQLiteConfig.IM_MESSAGE_ISREAD, 1)
                        messageOverall.message?.showTime = availableCursorIntValue(cursor, SQLiteConfig.IM_MESSAGE_ISSHOWTIME, 0)
                        messageOverall.message?.content?.goodsId = availableCursorStringValue(cursor, SQLiteConfig.IM_MESSAGE_PRODUCTION_ID, "")
                        messageOverall.message?.content?.goodsImg = availableCursorStringValue(cursor, SQLiteConfig.IM_MESSAGE_PRODUCTION_LOGO, "")
                        messageOverall.message?.content?.detail = availableCursorStringValue(cursor, SQLiteConfig.IM_MESSAGE_PRODUCTION_TITLE, "")
                        messageOverall.message?.content?.price = availableCursorStringValue(cursor, SQLiteConfig.IM_MESSAGE_PRODUCTION_PRICE, "")
                        // orderID is filled from the trade-sn column. SQLiteConfig's separate
                        // IM_MESSAGE_ORDER_ID column is not read.
                        messageOverall.message?.content?.orderID = availableCursorStringValue(cursor, SQLiteConfig.IM_MESSAGE_ORDER_TRADE_SN, "")
                        messageOverall.message?.content?.orderStatus = availableCursorStringValue(cursor, SQLiteConfig.IM_MESSAGE_ORDER_STATUS, "")

                        // Both of these columns were added in database version 2, so rows written
                        // earlier hold NULL. For such a row newType stays null and freight becomes
                        // "0".
                        messageOverall.message?.content?.newType = availableCursorStringValue(cursor, SQLiteConfig.IM_MESSAGE_CHAT_TYPE, null)
                        messageOverall.message?.content?.freight = availableCursorStringValue(cursor, SQLiteConfig.IM_MESSAGE_PRODUCTION_POSTAGE, "0")
                        messageOveralls.add(messageOverall)
                    }
                }
            } finally {
                cursor?.close()
            }
            return messageOveralls
        }

        /**
         * Reads one Long from column 0 of the first row of SQLiteImpl's unread-count query for
         * this pair of users. No row or a null cursor gives 0.
         */
        fun selectUnreadMessageCount(context: Context, fromUid: String, toUserId: String): Long {
            val cursor = SQLiteImpl.selectUnreadMessageCount(context, fromUid, toUserId)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getLong(0)
                }
            } finally {
                cursor?.close()
            }
            return 0
        }

        /**
         * Same as selectUnreadMessageCount, but without the user filter.
         */
        fun selectAllUnreadMessageCount(context: Context): Long {
            val cursor = SQLiteImpl.selectAllUnreadMessageCount(context)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor?.getLong(0) ?: 0
                }
            } finally {
                cursor?.close()
            }
            return 0
        }

        /**
         * Returns column 0 of the first row of SQLiteImpl's query keyed on the two users and
         * productionId, or 0 when there is no row.
         */
        fun selectMessageOnChatBeforeBusiness(context: Context, fromUid: String, toUserId: String, productionId: String): Long {
            val cursor = SQLiteImpl.selectMessageOnChatBeforeBusiness(context, fromUid, toUserId, productionId)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getLong(0)
                }
            } finally {
                cursor?.close()
            }
            return 0
        }
    }
}
