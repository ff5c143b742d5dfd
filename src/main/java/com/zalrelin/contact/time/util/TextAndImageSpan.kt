/*
 * Builds a SpannableString from a caller's text and puts a scaled icon and a click handler over
 * each "★" it finds. The shorter overloads pass through to the five-argument one. That one decodes
 * the drawable, shrinks it to 0.7 on both axes, and appends the placeholder and marker only when
 * isCanContactIM is true. AlignmentImageSpan rewrites the line's font metrics and shifts its
 * drawing so the icon sits centred. ContactClickableSpan forwards taps to the listener and sets
 * the text colour.
 */
package com.zalrelin.contact.time.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View

import com.zalrelin.contact.time.R

import java.util.regex.Matcher
import java.util.regex.Pattern

class TextAndImageSpan {

    companion object {
        /**
         * Text-only form: resId 0 leaves the bitmap null, and false appends no marker, so spans
         * land only on any "★" already in text.
         */
        fun replaceEmojiToTextSpan(mContext: Context, text: CharSequence): SpannableString {
            return replaceEmojiToTextSpan(mContext, 0, text, false, null)
        }

        /**
         * Always appends the marker, so the result ends with the placeholder string, "★" and one
         * clickable icon.
         */
        fun replaceEmojiToTextSpan(mContext: Context, @DrawableRes resId: Int, text: CharSequence?, mOnClickListener: View.OnClickListener?): SpannableString {
            return replaceEmojiToTextSpan(mContext, resId, text, true, mOnClickListener)
        }

        @SuppressLint("ResourceType")
        fun replaceEmojiToTextSpan(mContext: Context, @DrawableRes resId: Int, text: CharSequence?, isCanContactIM: Boolean, mOnClickListener: View.OnClickListener?): SpannableString {
            val originBitmap = BitmapFactory.decodeResource(mContext.resources, resId)
            val matrix = Matrix()
            matrix.postScale(0.7f, 0.7f)
            val mBitmap: Bitmap?
            mBitmap = if (resId > 0) {
                Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.width, originBitmap.height, matrix, true)
            } else {
                null
            }
            val imageSpan = AlignmentImageSpan(mContext, mBitmap)
            val mSb: StringBuilder = StringBuilder()
            // A null text becomes empty, so with the marker appended the result is just the
            // placeholder followed by "★".
            mSb.append(text?.toString() ?: "")
            // The "★" marker is later replaced by the clickable icon
            if (isCanContactIM) mSb.append(mContext.getString(R.string.base_space_placeholder) + "★")
            val spannable = SpannableString(mSb.toString())
            val pattern: Pattern = Pattern.compile("★")
            val matcher: Matcher = pattern.matcher(spannable)
            // Every "★" in the combined string is matched, including any inside the caller's text,
            // and each match gets a new ContactClickableSpan.
            while (matcher.find()) {
                spannable.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ContactClickableSpan(mContext, mOnClickListener), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }

        class ContactClickableSpan(private val mContext: Context?, private val mOnClickListener: View.OnClickListener?) : ClickableSpan() {

            override fun onClick(widget: View?) {
                if (mOnClickListener != null)
                    mOnClickListener.onClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Throws NullPointerException when mContext is null, since the colour is read from
                // its resources.
                ds.color = mContext?.resources?.getColor(R.color.coffee) ?: throw NullPointerException()
                ds.isUnderlineText = false
            }
        }

        class AlignmentImageSpan : ImageSpan {
            constructor(drawable: BitmapDrawable?) : super(drawable)
            constructor(context: Context?, bitmap: Bitmap?) : super(context, bitmap)

            // Centers the image vertically against the text line
            override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
                val drawable: Drawable = drawable
                val rect: Rect = drawable.bounds
                // Example: font top -30 and bottom 8 give fontHeight 38 and a quarter of 9; a
                // 40px-tall drawable then gives top 11 and bottom 29, so ascent becomes -29 and
                // descent 11.
                if (fm != null) {
                    val fmPaint: Paint.FontMetricsInt = paint.fontMetricsInt
                    val fontHeight: Int = fmPaint.bottom - fmPaint.top
                    val drHeight: Int = rect.bottom - rect.top
                    val top: Int = drHeight / 2 - fontHeight / 4
                    val bottom: Int = drHeight / 2 + fontHeight / 4
                    fm.ascent = -bottom
                    fm.top = -bottom
                    fm.bottom = top
                    fm.descent = top
                }
                return rect.right
            }

            override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
                val drawable: Drawable = drawable
                canvas.save()
                // Example: line top 0, bottom 60 and bounds.bottom 40 give an offset of 10; save
                // and restore keep the shift out of later drawing.
                canvas.translate(x, ((bottom - top - drawable.bounds.bottom) / 2 + top).toFloat())
                drawable.draw(canvas)
                canvas.restore()
            }
        }
    }
}
