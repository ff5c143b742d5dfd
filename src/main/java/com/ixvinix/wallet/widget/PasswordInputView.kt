/*
 * Payment-password field built on EditText. It keeps the cursor at the end of the text and draws
 * six boxes with one dot for each typed character instead of the text itself. originText exposes
 * the plain input and removeAll clears it.
 */
package com.ixvinix.wallet.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.EditText

/**
 * 支付密码输入框：六个格子，每输入一位在格子里画一个圆点
 */
class PasswordInputView(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {

    companion object {
        /**
         * This sets both the number of boxes and the maximum number of dots drawn. It does not
         * limit how many characters can be typed.
         */
        const val PASSWORD_LENGTH = 6
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The stroke is one density-independent pixel, so the border keeps the same physical
        // thickness on every screen.
        strokeWidth = resources.displayMetrics.density
        color = Color.LTGRAY
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /**
     * 输入的明文密码
     */
    val originText: String?
        get() = text?.toString()

    /**
     * 清空密码
     */
    fun removeAll() {
        setText("")
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // 光标始终在末尾，删除键删最后一位
        val length = text?.length ?: 0
        // setSelection calls this method again, this time with both ends equal to the length, so
        // the check fails and the calls do not loop. Tapping in the middle of the text still moves
        // the cursor back to the end.
        if (selStart != length || selEnd != length) setSelection(length)
    }

    /**
     * super.onDraw is not called, so neither the characters nor the cursor appear.
     */
    override fun onDraw(canvas: Canvas) {
        // 不画文字，只画格子和圆点
        val boxWidth = width.toFloat() / PASSWORD_LENGTH
        // Each rectangle is inset by half the stroke so the whole border stays inside the view.
        val half = borderPaint.strokeWidth / 2
        for (i in 0 until PASSWORD_LENGTH) {
            canvas.drawRect(i * boxWidth + half, half, (i + 1) * boxWidth - half, height - half, borderPaint)
        }
        dotPaint.color = currentTextColor
        // For a 600x80 view, boxWidth is 100 and the radius is min(100, 80) / 8 = 10. The dots are
        // centred at x = 50, 150, … and y = 40.
        val radius = Math.min(boxWidth, height.toFloat()) / 8
        // Text longer than six characters still shows only six dots.
        val count = Math.min(text?.length ?: 0, PASSWORD_LENGTH)
        for (i in 0 until count) {
            canvas.drawCircle(i * boxWidth + boxWidth / 2, height / 2f, radius, dotPaint)
        }
    }
}
