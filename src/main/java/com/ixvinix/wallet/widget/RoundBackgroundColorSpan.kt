/*
 * Draws a span's text over a rounded background in bgColor, with the text in textColor. draw fills
 * a rectangle 40 px wider than the text, with 1 px insets and radius 15, and sets the text 20 px
 * in. It restores the paint's color afterwards.
 */
package com.ixvinix.wallet.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * 自定义圆角背景样式
 * @param bgColor 背景色
 * @param textColor 文字色
 */
class RoundBackgroundColorSpan @JvmOverloads constructor(private var bgColor: Int, private var textColor: Int = 0xFF292524.toInt()) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Reserves 60 px on top of the text width: 40 px for the background and a 20 px gap after
        // it.
        return paint.measureText(text, start, end).toInt() + 60
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val color: Int = paint.getColor()
        paint.setColor(bgColor)
        canvas.drawRoundRect(RectF(x, (top + 1).toFloat(), x + (paint.measureText(text, start, end) + 40), (bottom - 1).toFloat()), 15f, 15f, paint);
        paint.setColor(textColor)
        canvas.drawText(text, start, end, x + +(20), y.toFloat(), paint)
        paint.setColor(color)
    }

}
