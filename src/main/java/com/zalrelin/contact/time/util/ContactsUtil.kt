/*
 * Reads the phone's contacts off the main thread and hands them to a Handler. getAllContactInfo
 * posts a start message, then queries the phone-number table on a new thread. It normalises each
 * number and posts the finished list. The single instance comes lazily from the synchronized
 * init().
 */
package com.zalrelin.contact.time.util

import android.app.Activity
import android.os.Handler
import android.provider.ContactsContract

/**
 * 读取手机通讯录（需READ_CONTACTS权限）
 */
class ContactsUtil private constructor() {

    companion object {
        /** 每条通讯录的键：名字、手机号 */
        private const val KEY_NAME = "name"
        private const val KEY_PHONE = "phone"

        private var contactsUtil: ContactsUtil? = null

        @Synchronized
        fun init(): ContactsUtil? {
            if (contactsUtil == null) {
                contactsUtil = ContactsUtil()
            }
            return contactsUtil
        }
    }

    /**
     * 在子线程读取所有联系人的名字和号码。handler先收到what=0（开始），
     * 读完后收到what=1，obj为ArrayList<HashMap<String, String>>（键见KEY_NAME、KEY_PHONE）
     */
    fun getAllContactInfo(activity: Activity, handler: Handler) {
        val resolver = activity.applicationContext.contentResolver
        // Sent from the calling thread before the query thread starts.
        handler.sendEmptyMessage(0)
        Thread {
            val contacts = ArrayList<HashMap<String, String>>()
            // The projection's order fixes the columns read below: 0 is the name and 1 is the
            // number.
            val cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
                    null, null, null)
            // A null cursor skips the loop, so the handler still gets what=1, with an empty list.
            cursor?.use {
                while (it.moveToNext()) {
                    // 号码去掉空格和横线
                    val phone = (it.getString(1) ?: "").replace(" ", "").replace("-", "")
                    // Numbers that are empty after stripping, such as "- -", are dropped.
                    if (phone.isEmpty()) continue
                    val contact = HashMap<String, String>()
                    contact[KEY_NAME] = it.getString(0) ?: ""
                    contact[KEY_PHONE] = phone
                    contacts.add(contact)
                }
            }
            handler.sendMessage(handler.obtainMessage(1, contacts))
        }.start()
    }
}
