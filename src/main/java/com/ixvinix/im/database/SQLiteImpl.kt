/*
 * Runs the SQL of SQLiteStatement against a database chosen per logged-in user. Every call opens
 * the writable database through SQLiteHelper.getInstance. When that yields null, writes are
 * skipped silently and reads return null. Writes use execSQL with positional values, and
 * messageValues builds those values in the column order the statements expect. Reads return raw
 * cursors that the caller must close. Sender and session-user rows are replaced inside a
 * transaction, and the newest-message table keeps one row per conversation by reusing the existing
 * row id.
 */
package com.ixvinix.im.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.base.app.model.UserInfo
import com.base.app.sharedperfer.BSPUtils
import com.ixvinix.im.model.IMMessageOverall

/**
 * Runs the statements of SQLiteStatement. Each logged-in user has an own database:
 * DB_NAME + user id + DB_SUFFIX.
 */
class SQLiteImpl {
    companion object {

        /**
         * For a user with id 42, the name is DB_NAME + "42" + DB_SUFFIX. With no stored user, or a
         * user without an id, it falls back to DB_NAME + DB_SUFFIX, so all such callers share one
         * database.
         */
        private fun database(context: Context): SQLiteDatabase? {
            val name = SQLiteConfig.DB_NAME + (BSPUtils.getUser(context)?.id ?: "") + SQLiteConfig.DB_SUFFIX
            return SQLiteHelper.getInstance(context.applicationContext, name)?.writableDatabase
        }

        // rawQuery cannot bind null, so a null id is bound as ""
        private fun args(selectArgs: Array<out String?>?): Array<String>? = selectArgs?.map { it ?: "" }?.toTypedArray()

        /**
         * Column values of a message row, in the order of the insert/replace statements.
         * The newest-message table has no im_message_isshowtime column.
         */
        private fun messageValues(overAll: IMMessageOverall, withShowTime: Boolean): List<Any?> {
            val message = overAll.message
            val content = message?.content
            // A missing send value counts as 0, so the row is stored as unread (1). Only send == 1
            // gives 0.
            val send = message?.send ?: 0
            // The list position must match the placeholders of the insert and replace statements,
            // so a new column has to be added here and in both statements in the same place.
            val values = arrayListOf<Any?>(
                    overAll.to,
                    overAll.from,
                    content?.text,
                    message?.type,
                    send,
                    message?.timestamp,
                    // 1 = unread: received messages start unread, own messages are read
                    if (send == 1) 0 else 1)
            // Only the conversation-list insert takes this column. A missing showTime is stored as
            // 0.
            if (withShowTime) values.add(message?.showTime ?: 0)
            values.addAll(listOf(
                    content?.goodsId,
                    content?.goodsImg,
                    content?.detail,
                    content?.price,
                    null,//im_message_order_id: the message only carries the trade sn
                    content?.orderID,
                    content?.orderStatus,
                    content?.newType,
                    content?.freight))
            return values
        }

        /**
         * replace_user has no unique key to replace on, so the user's earlier rows are removed first.
         */
        private fun replaceUser(context: Context, uid: String?, userId: String?, avatar: String?, name: String?, signal: String?) {
            // If there is no database, the method returns without writing anything.
            val db = database(context) ?: return
            // The delete and the insert commit together. If either throws, endTransaction runs
            // without setTransactionSuccessful being called, so both are rolled back.
            db.beginTransaction()
            try {
                // A null uid deletes the rows stored with an empty id, which matches the id that
                // execSQL then receives when the column binds an empty value.
                db.delete(SQLiteConfig.TABLE_IM_USER, "${SQLiteConfig.IM_TARGET_USER_ID} = ?", arrayOf(uid ?: ""))
                db.execSQL(SQLiteStatement.replace_user, arrayOf<Any?>(uid, userId, avatar, name, signal))
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }

        /**
         * 保存会话用户信息
         */
        fun insertCurrentUser(context: Context, user: UserInfo?) {
            if (user == null) return
            // The session user's id goes into the target-user column, and userId, avatar, name and
            // signal follow it.
            replaceUser(context, user.id, user.userId, user.userAvatar, user.userName, user.userSignal)
        }

        /**
         * 保存消息发送者信息
         */
        fun insertFromUser(context: Context, overAll: IMMessageOverall) {
            val user = overAll.message?.user ?: return
            // The sender row is keyed by the message's from id, and its signal is stored as null.
            replaceUser(context, overAll.from, user.userid, user.avatar, user.name, null)
        }

        /**
         * 保存消息
         */
        fun insertMessage(context: Context, overAll: IMMessageOverall) {
            // The insert uses the full value list, including showTime.
            database(context)?.execSQL(SQLiteStatement.insert_conversation_message_list, messageValues(overAll, true).toTypedArray())
        }

        /**
         * 更新最近会话消息：一个会话一行，已有则按其id替换
         */
        fun replaceNewestMessage(context: Context, overAll: IMMessageOverall) {
            val db = database(context) ?: return
            var id: Long? = null
            // The arguments are (to, from, from, to), so the query matches the conversation in
            // either direction. Column 0 of the first row is taken as the existing row id, and id
            // stays null when there is no row.
            db.rawQuery(SQLiteStatement.select_newest_conversation_count, args(arrayOf(overAll.to, overAll.from, overAll.from, overAll.to))).use {
                if (it.moveToFirst()) id = it.getLong(0)
            }
            // The id is placed first, ahead of the message columns without showTime, which matches
            // the replace statement's placeholders.
            db.execSQL(SQLiteStatement.replace_newest_conversation_message, (listOf<Any?>(id) + messageValues(overAll, false)).toTypedArray())
        }

        /**
         * 将与chatUid的会话消息设为已读
         */
        fun updateMessageToRead(context: Context, uid: String, chatUid: String) {
            // Passing (uid, chatUid, chatUid, uid) covers messages in both directions between the
            // two users.
            database(context)?.execSQL(SQLiteStatement.update_message_to_read, arrayOf<Any?>(uid, chatUid, chatUid, uid))
        }

        /**
         * The returned cursor stays open until the caller closes it. This also applies to every
         * select below.
         */
        fun selectUserInfo(context: Context, uid: String): Cursor? {
            return database(context)?.rawQuery(SQLiteStatement.select_user, arrayOf(uid))
        }

        fun selectAllConversationMessage(context: Context): Cursor? {
            return database(context)?.rawQuery(SQLiteStatement.select_all_convarsation_list, null)
        }

        fun selectConversationMessage(context: Context, selectArgs: Array<out String?>?): Cursor? {
            // A null selectArgs passes null to rawQuery, and null entries in the array become "".
            return database(context)?.rawQuery(SQLiteStatement.select_conversation_list, args(selectArgs))
        }

        fun selectConversationMessageTimestamp(context: Context, selectArgs: Array<out String?>?): Cursor? {
            return database(context)?.rawQuery(SQLiteStatement.select_conversation_timestamp, args(selectArgs))
        }

        fun selectConversationMessageLastTimestamp(context: Context, selectArgs: Array<out String?>?): Cursor? {
            return database(context)?.rawQuery(SQLiteStatement.select_conversation_last_timestamp, args(selectArgs))
        }

        fun selectNewestConversationMessage(context: Context): Cursor? {
            return database(context)?.rawQuery(SQLiteStatement.select_newest_conversation_list, null)
        }

        fun selectUnreadMessageCount(context: Context, fromUid: String, toUserId: String): Cursor? {
            // The arguments are bound as (fromUid, toUserId, toUserId, fromUid) to count across
            // both directions of the conversation.
            return database(context)?.rawQuery(SQLiteStatement.select_unread_message_count, arrayOf(fromUid, toUserId, toUserId, fromUid))
        }

        fun selectAllUnreadMessageCount(context: Context): Cursor? {
            return database(context)?.rawQuery(SQLiteStatement.select_all_unread_message_count, null)
        }

        fun selectMessageOnChatBeforeBusiness(context: Context, fromUid: String, toUserId: String, productionId: String): Cursor? {
            // productionId is bound fifth, after the two-direction pair of user ids.
            return database(context)?.rawQuery(SQLiteStatement.select_chat_before_business_message_count, arrayOf(fromUid, toUserId, toUserId, fromUid, productionId))
        }
    }
}
