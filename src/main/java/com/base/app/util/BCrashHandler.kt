/*
 * Installs a process-wide uncaught exception handler that first logs the crash. It then passes the
 * crash to the handler that was default before installation, or, when there was none, finishes all
 * activities, schedules a relaunch of the launch activity and kills the process. The singleton is
 * created on first access to getInstance. init must run before any crash so the context used on
 * the restart path is set.
 */
package com.base.app.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.util.Log
import android.widget.Toast
import com.aldenex.lib.utils.AppManager

/**
 * 全局未捕获异常处理：
 * 存在系统默认处理器时交给其处理，否则结束所有Activity并通过AlarmManager重启应用。
 *
 *
 * 关键代码：Thread.setDefaultUncaughtExceptionHandler(this);
 */
class BCrashHandler : Thread.UncaughtExceptionHandler {
    private var mContext: Context? = null
    /**
     * Read at construction, before init replaces the default, so it holds the earlier handler and
     * not this one.
     */
    private val mDefaultBCrashHandler = Thread.getDefaultUncaughtExceptionHandler()
    fun init(context: Context) {
        //将当前实例设为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this)
        mContext = context.applicationContext
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        Log.e("CrashAPP", ex.message, ex)
        if (mDefaultBCrashHandler != null) {
            mDefaultBCrashHandler.uncaughtException(thread, ex)
        } else {
            try {
                Thread.sleep(3000)
            } catch (e1: InterruptedException) {
                e1.printStackTrace()
            }

            //退出程序
            AppManager.getInstance().finishAllActivity()
            val intent = mContext!!.packageManager
                .getLaunchIntentForPackage(mContext!!.packageName)
            intent!!.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            val mgr = mContext!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            //重启应用，得使用PendingIntent
            val restartIntent = PendingIntent.getActivity(
                mContext!!.applicationContext, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT
            )
            // The index assignment calls AlarmManager.set with RTC and the current time, so the
            // relaunch fires as soon as the alarm is delivered. Request code 0 with
            // FLAG_CANCEL_CURRENT replaces any earlier matching pending intent.
            mgr[AlarmManager.RTC, System.currentTimeMillis()] = restartIntent // 重启应用
            Process.killProcess(Process.myPid())
        }
    }

    /***
     * 自定义异常处理：提示错误
     * @param ex 异常
     * @return 是否已处理
     */
    private fun handleException(ex: Throwable?): Boolean {
        // Returns false for null without showing anything; otherwise it starts a thread that shows
        // the toast and then keeps looping.
        if (ex == null) return false
        //Toast需要Looper，在新线程中准备Looper后显示
        object : Thread() {
            override fun run() {
                Looper.prepare()
                Toast.makeText(
                    mContext,
                    "系统出现了错误，正在重启...",
                    Toast.LENGTH_LONG
                ).show()
                Looper.loop()
            }
        }.start()

        return true
    }

    companion object {
        private val mInstance = BCrashHandler()

        @JvmStatic
        fun getInstance(): BCrashHandler {
            return mInstance
        }
    }
}
