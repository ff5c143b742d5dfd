/*
 * Opens and migrates the chat SQLite database through the SQLiteOpenHelper lifecycle. getInstance
 * keeps a single helper but replaces it whenever the requested name differs from the one saved in
 * BSPUtils. A new database gets all three tables in onCreate, while an existing version-1 database
 * gets the two version-2 columns in onUpgrade.
 */
package com.ixvinix.im.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import com.base.app.sharedperfer.BSPUtils

class SQLiteHelper : SQLiteOpenHelper {


    constructor(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) : super(context, name, factory, version)
    /**
     * Raising VERSION is what makes onUpgrade run on existing files.
     */
    constructor(context: Context, name: String) : this(context, name, null, VERSION)


    companion object {
        const val VERSION = 2 //数据库版本
        private var mInstance: SQLiteHelper? = null
        /**
         * 单例模式
         */
        @Synchronized
        fun getInstance(context: Context, name: String): SQLiteHelper? {
            // Example: after getInstance(ctx, "a"), a call with "b" stores "b" and builds a new
            // helper. A later call with "a" builds yet another.
            if (!TextUtils.equals(BSPUtils.getCurrentDatabaseName(context), name)) {
                mInstance = null;
                BSPUtils.setCurrentDatabaseName(context, name);
            }
            if (mInstance == null) {
                mInstance = SQLiteHelper(context, name);
            }
            return mInstance;
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQLiteStatement.create_table_user)
        db.execSQL(SQLiteStatement.create_conversation_message_list)
        db.execSQL(SQLiteStatement.create_newest_conversation_message_list)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only newVersion is checked, so any upgrade that lands on 2 runs the version-2 migration.
        when (newVersion) {
            2 -> onUpgradeToVersion2(db)
        }
    }

    /**
     * 1.新增会话消息类型字段【im_message_chat_type】
     * 2.新增会话消息商品运费字段【im_message_production_postage】
     */
    fun onUpgradeToVersion2(db: SQLiteDatabase) {
        // ALTER TABLE adds one column per statement, and existing rows get NULL in that column.
        db.execSQL("alter table ${SQLiteConfig.TABLE_IM_CONVERSATION_MESSAGE_LIST} add ${SQLiteConfig.IM_MESSAGE_PRODUCTION_POSTAGE} varchar(255)")
        db.execSQL("alter table ${SQLiteConfig.TABLE_IM_CONVERSATION_MESSAGE_LIST} add ${SQLiteConfig.IM_MESSAGE_CHAT_TYPE} varchar(10)")
        db.execSQL("alter table ${SQLiteConfig.TABLE_IM_NEWEST_MESSAGE_LIST} add ${SQLiteConfig.IM_MESSAGE_PRODUCTION_POSTAGE} varchar(255)")
        db.execSQL("alter table ${SQLiteConfig.TABLE_IM_NEWEST_MESSAGE_LIST} add ${SQLiteConfig.IM_MESSAGE_CHAT_TYPE} varchar(10)")
    }
}
