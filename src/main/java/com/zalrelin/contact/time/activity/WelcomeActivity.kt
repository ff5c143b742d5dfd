/*
 * Splash screen that hides the title and status bar, waits delayedTime seconds, then routes to the
 * main page and closes itself. The inner CountDownTimer holds the delay. The lifecycle cancels it
 * in onStop and onBackPressed and starts it again in onRestart, so leaving and returning resets
 * the wait.
 */
package com.zalrelin.contact.time.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Window
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R

/**Welcome page
 */
@Route(path = "/app/home/activity/welcome")
class WelcomeActivity : BasisActivity() {

    //wait completed page jump,s
    val delayedTime = 3L
    private var downTimer: Timer? = null


    override fun onBackPressed() {
        super.onBackPressed()

        if (downTimer != null) {
            downTimer?.cancel()
        }
    }

    override fun onStop() {
        super.onStop()
        downTimer?.cancel()
    }

    override fun onRestart() {
        super.onRestart()
        // CountDownTimer.start begins again from the full duration, so coming back waits another 3
        // seconds, not the time that was left.
        downTimer?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //activity window no title
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Called before super.onCreate because requestWindowFeature must run before any content is
        // added to the window.
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun initView() {
        setEnableGesture(false)
        //window fullscreen ,status bar not show
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // delayedTime is in seconds: 3 * 1000 = 3000 ms in total, ticking every 1000 ms. onTick is
        // empty, so only onFinish has an effect.
        downTimer = Timer(delayedTime * 1000, 1000)
        downTimer?.start()
    }

    /**
     * delayedTime Second jump to the page
     */
    private inner class Timer : CountDownTimer {

        constructor(millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval)

        /**
         * Navigates first, then finishes, so the welcome page is not left behind the main page.
         */
        override fun onFinish() {
            BARouter.build("/app/home/activity/main").navigation()
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {

        }

    }

    override fun initData() {

    }
}
