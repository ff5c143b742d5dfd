/*
 * Turns connectivity broadcasts into four listener callbacks. After registerNetReceiver, each
 * CONNECTIVITY_ACTION is classified by the active network as none, not connected, mobile or other.
 * The matching OnNetChangeListener method then runs, if a listener is set.
 */
package com.zalrelin.contact.time.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * 网络变化监听（动态注册）。注册时系统会先发一次当前的网络状态
 */
class NetChangeReceiver : BroadcastReceiver() {

    private var onNetChangeListener: OnNetChangeListener? = null

    override fun onReceive(context: Context, intent: Intent?) {
        // Other actions and a null intent are ignored.
        if (intent?.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        // A null manager yields null network info, which is reported as no network.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        when {
            // 没有可用的网络
            info == null -> onNetChangeListener?.onNoAvailable()
            // 有网络但未连上
            !info.isConnected -> onNetChangeListener?.onDisConnect()
            // Only TYPE_MOBILE counts as mobile; a connected network of any other type reaches
            // onWifi.
            info.type == ConnectivityManager.TYPE_MOBILE -> onNetChangeListener?.onMobile()
            // wifi及其他不计流量的网络
            else -> onNetChangeListener?.onWifi()
        }
    }

    fun registerNetReceiver(context: Context?) {
        context?.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun unregisterNetReceiver(context: Context?) {
        // Call this only after registerNetReceiver on the same context; Android throws
        // IllegalArgumentException for a receiver that is not registered.
        context?.unregisterReceiver(this)
    }

    fun setOnNetChangeListener(onNetChangeListener: OnNetChangeListener?) {
        this.onNetChangeListener = onNetChangeListener
    }

    interface OnNetChangeListener {
        fun onWifi()
        fun onMobile()
        fun onDisConnect()
        fun onNoAvailable()
    }
}
