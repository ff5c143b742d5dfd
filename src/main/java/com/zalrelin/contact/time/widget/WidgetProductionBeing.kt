/*
 * A linear layout that shows a countdown toward a target wall-clock timestamp. A private
 * CountDownTimer subclass ticks every millisecond and passes the time left to setCountDownText.
 * That method splits the milliseconds into minutes, seconds and milliseconds, inserts them into a
 * string resource, and enlarges three fixed character ranges.
 */
package com.zalrelin.contact.time.widget

import android.content.Context
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.zalrelin.contact.time.R
import com.aldenex.lib.utils.LibDevice

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.exterior_production_being.view.*

class WidgetProductionBeing : LinearLayout {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) {
        inflateView(context, attr)
    }

    private fun inflateView(context: Context?, attr: AttributeSet?) {
        View.inflate(context, R.layout.exterior_production_being, this)
    }

    private fun productionCountDown(timeStamp: Long) {
        val currentTimeMillis = System.currentTimeMillis()

        // The duration is the target minus the current clock, so a target in the past gives zero
        // or a negative value.
        val countDownTime = timeStamp - currentTimeMillis

        MTimer(this, countDownTime, 1).start()
    }

    // The timer keeps a reference to the view and forwards every tick. onFinish writes 0 so the
    // display settles on zeros.
    private class MTimer(val being: WidgetProductionBeing, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            being.setCountDownText(0)
        }

        override fun onTick(millisUntilFinished: Long) {
            being.setCountDownText(millisUntilFinished)
        }
    }

    private fun formatValue(values: Long): String {
        // "#00" pads to at least two digits and grows when it must: 5 gives "05", 432 gives "432".
        return DecimalFormat("#00").format(values)
    }

    private fun calculateMinute(currentMills: Long): Long {
        return currentMills / 1000 / 60
    }

    private fun calculateSecond(currentMills: Long): Long {
        // For example, 125,432 ms gives 2 minutes, then (125,432 − 120,000) / 1000 = 5 seconds,
        // and calculateMills leaves 432.
        return (currentMills - calculateMinute(currentMills) * 60 * 1000) / 1000
    }

    private fun calculateMills(currentMills: Long): Long {
        return currentMills - calculateMinute(currentMills) * 60 * 1000 - calculateSecond(currentMills) * 1000
    }

    private fun setCountDownText(currentMills: Long) {
        var spannablestr = SpannableString(context.getString(R.string.app_production_count_down, *arrayOf(formatValue(calculateMinute(currentMills)), formatValue(calculateSecond(currentMills)), formatValue(calculateMills(currentMills)))))
        // These are fixed character positions in the formatted resource, sized at 21 dp converted
        // to pixels by LibDevice.dp2px, so they depend on both the string and the field widths.
        spannablestr.setSpan(AbsoluteSizeSpan(LibDevice.dp2px(context, 21f)), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannablestr.setSpan(AbsoluteSizeSpan(LibDevice.dp2px(context, 21f)), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannablestr.setSpan(AbsoluteSizeSpan(LibDevice.dp2px(context, 21f)), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        pobj_count_down.text = spannablestr
    }
}
