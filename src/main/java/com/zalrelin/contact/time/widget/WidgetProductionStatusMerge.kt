/*
 * A frame layout for a project's purchase state, with a "being" panel that holds a buy button and
 * an "end" panel that holds a resurgence button, both with semi-transparent backgrounds. Callers
 * set the status from a code string or the enum, then call setCurrentStatusView with the target
 * timestamp to choose which panel to show. startProductionCountDown runs a millisecond
 * CountDownTimer that writes the remaining time, and when it finishes it redraws with timestamp 0,
 * which switches to the end panel. The timer follows window attachment: detaching cancels and
 * drops it, and attaching restarts it from the stored timestamp.
 */
package com.zalrelin.contact.time.widget

import android.content.Context
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.zalrelin.contact.time.R
import com.aldenex.lib.utils.LibDevice

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.exterior_production_status_merge.view.*

class WidgetProductionStatusMerge : FrameLayout {

    enum class ProjectStatus {
        NONE, UNPAY, LOCK, BUYED
    }

    // setProjectStatus only stores the value, so the panels change only when setCurrentStatusView
    // runs.
    private var currentStatus: ProjectStatus = ProjectStatus.UNPAY

    private var mListener: OnViewClickListener? = null

    // This is null when no countdown is running, including after a detach.
    private var mTimer: CountDownTimer? = null

    // This is the last target passed to startProductionCountDown and is kept across detach so that
    // reattaching can restart the countdown.
    private var mTimeStamp: Long? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) {
        inflateView(context, attr)
    }

    private fun inflateView(context: Context?, attr: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.exterior_production_status_merge, this)

        // The alpha is 50 out of 255. mutate() gives each background its own drawable state, so
        // the change does not spread to other users of the same drawable.
        setBackgroundAlpha(50)

        pobj_request_alive?.setOnClickListener {
            mListener?.onResurgence(it)
        }

        pobj_snappedup_immediately?.setOnClickListener {
            mListener?.onImmeBuy(it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val timeStamp = mTimeStamp
        // The mTimer check stops a second timer from starting while one is running. After a detach
        // the time left is worked out fresh from the current clock.
        if (timeStamp != null && mTimer == null) {
            startProductionCountDown(timeStamp)
        }
    }

    override fun onDetachedFromWindow() {
        mTimer?.cancel()
        mTimer = null
        super.onDetachedFromWindow()
    }

    fun setBackgroundAlpha(alpha: Int) {
        pobj_being_layout.background.mutate().alpha = alpha
        pobj_end_layout.background.mutate().alpha = alpha
    }

    /**
     * 项目状态：0未付款，1已付款，2锁定
     */
    fun setProjectStatus(type: String) {
        // Unknown codes leave currentStatus unchanged.
        when (type) {
            "0" -> currentStatus = ProjectStatus.UNPAY      // 未付款
            "1" -> currentStatus = ProjectStatus.BUYED      // 已付款
            "2" -> currentStatus = ProjectStatus.LOCK      // 锁定
            "-1" -> currentStatus = ProjectStatus.NONE      // 无状态
        }
    }

    fun setProjectStatus(currentStatus: ProjectStatus) {
        this.currentStatus = currentStatus
    }

    private fun isBeing(timeStamp: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()

        var countDownTime = timeStamp - currentTimeMillis

        // This is strictly greater than zero, so a target equal to the current time counts as
        // ended.
        return countDownTime > 0
    }

    fun setCurrentStatusView(timeStamp: Long) {
        // BUYED and NONE hide both panels. UNPAY and LOCK show exactly one, chosen by whether the
        // target is still in the future; timestamp 0 always shows the end panel.
        if (currentStatus != ProjectStatus.BUYED && currentStatus != ProjectStatus.NONE) {
            pobj_being_layout.visibility = if (isBeing(timeStamp)) View.VISIBLE else View.GONE
            pobj_end_layout.visibility = if (!isBeing(timeStamp)) View.VISIBLE else View.GONE

            // 锁定状态：按钮置灰且不可点击
            if (currentStatus == ProjectStatus.LOCK) {
                pobj_snappedup_immediately.setTextColor(context.resources.getColor(R.color.app_pobj_btn_not_enable_text))
                pobj_snappedup_immediately.isEnabled = false
                pobj_snappedup_immediately.text = context.getString(R.string.app_production_lock_label)
            } else {
                pobj_snappedup_immediately.setTextColor(context.resources.getColor(R.color.white))
                pobj_snappedup_immediately.isEnabled = true
                pobj_snappedup_immediately.text = context.getString(R.string.app_production_buy_imme)
            }
        } else {
            pobj_being_layout.visibility = View.GONE
            pobj_end_layout.visibility = View.GONE
        }
    }

    // The argument is a color resource id, not a color value.
    fun setBtnTextColor(color: Int) {
        pobj_snappedup_immediately.setTextColor(resources.getColor(color))
    }

    fun setBtnEnable(enable: Boolean) {
        pobj_snappedup_immediately.isEnabled = enable
        setBtnTextColor(if (enable) R.color.white else R.color.app_pobj_btn_not_enable_text)
    }

    fun startProductionCountDown(timeStamp: Long) {
        val currentTimeMillis = System.currentTimeMillis()

        val countDownTime = timeStamp - currentTimeMillis

        // Cancelling first keeps a single timer writing to the text.
        mTimer?.cancel()
        mTimeStamp = timeStamp
        mTimer = MTimer(this, countDownTime, 1).apply { start() }
    }

    private class MTimer(val merge: WidgetProductionStatusMerge, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            merge.setCountDownText(0)
            // Passing 0 makes isBeing false, so UNPAY and LOCK switch to the end panel.
            merge.setCurrentStatusView(0)
        }

        override fun onTick(millisUntilFinished: Long) {
            merge.setCountDownText(millisUntilFinished)
        }
    }

    private fun formatValue(values: Long, patten: String): String {
        return DecimalFormat(patten).format(values)
    }

    private fun formatValue(values: Long): String {
        return formatValue(values, "#00")
    }

    private fun calculateMinute(currentMills: Long): Long {
        return currentMills / 1000 / 60
    }

    private fun calculateSecond(currentMills: Long): Long {
        return (currentMills - calculateMinute(currentMills) * 60 * 1000) / 1000
    }

    private fun calculateMills(currentMills: Long): Long {
        return currentMills - calculateMinute(currentMills) * 60 * 1000 - calculateSecond(currentMills) * 1000
    }

    private fun setCountDownText(currentMills: Long) {
        // Milliseconds use "000", so they always take three characters to match the span from 11
        // to 14, plus any extra minute digits.
        val minuteStr = formatValue(calculateMinute(currentMills))
        // For example, 6,000,000 ms is 100 minutes, formatted as "100", so the shift is 1 and the
        // spans become 3..6, 8..10 and 12..15.
        val shift = minuteStr.length - 2
        var spannablestr = SpannableString(context.getString(R.string.app_production_count_down, minuteStr, formatValue(calculateSecond(currentMills)), formatValue(calculateMills(currentMills), "000")))
        // The offsets are positions in the formatted resource, moved by any extra minute digits,
        // so change them together with the string or the field widths.
        spannablestr.setSpan(AbsoluteSizeSpan(LibDevice.dp2px(context, 21f)), 3, 5 + shift, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannablestr.setSpan(AbsoluteSizeSpan(LibDevice.dp2px(context, 21f)), 7 + shift, 9 + shift, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannablestr.setSpan(AbsoluteSizeSpan(LibDevice.dp2px(context, 21f)), 11 + shift, 14 + shift, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        pobj_count_down.text = spannablestr
    }

    fun setOnViewClickListener(mListener: OnViewClickListener?) {
        this.mListener = mListener
    }

    interface OnViewClickListener {
        fun onImmeBuy(view: View?)
        fun onResurgence(view: View?)
    }
}
