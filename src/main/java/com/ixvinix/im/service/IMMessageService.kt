/*
 * Starts an IM connection for one user on an IntentService worker thread. Callers go through
 * startService, which saves the given context in the companion and points the intent at this
 * class. onHandleIntent then reads the person_uid extra and passes the saved context to
 * IMClient.init, connecting only if that returns a client. The remaining lifecycle overrides only
 * log or defer to the superclass.
 */
package com.ixvinix.im.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.ixvinix.im.conn.IMClient

class IMMessageService : IntentService("") {

    override fun onHandleIntent(intent: Intent?) {
        Log.e("IMMessageService", "=========>onHandleIntent")
        if (intent == null) {
            return
        }
        // A missing or empty uid ends the work here, so no client is created.
        val uid = intent.getStringExtra("person_uid")
        if (uid == null || uid == "") {
            return
        }
        // Uses the context saved by startService, not this service, so it is null if startService
        // was never called.
        val client = IMClient.init(mContext)
        if (client != null) {
            client.conn(uid)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.e("IMMessageService", "=========>onCreate")
    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
        Log.e("IMMessageService", "=========>onStart")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return super.onBind(intent)
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        Log.e("IMMessageService", "=========>onRebind")
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("IMMessageService", "=========>onDestroy")
    }

    companion object {
        /**
         * Holds the context from the most recent startService call; each call overwrites it.
         */
        private var mContext: Context? = null

        @JvmStatic
        fun startService(context: Context, intent: Intent?) {
            mContext = context
            // Retargets the caller's intent at this service, keeping its extras such as
            // person_uid.
            intent?.setClass(context, IMMessageService::class.java)
            context.startService(intent)
        }
    }

}
