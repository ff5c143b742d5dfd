/*
 * Turns emoji key strings into inline images: the parallel key and resource arrays are paired into
 * a lookup map and joined into one regex matching any key. replaceTextToEmojiSpan lays an image
 * span over each key found in text, while replaceEmojiToTextSpan builds one such span for a picked
 * emoji. Images are scaled to 40% and drawn by AlignmentImageSpan, which centers them on the line.
 * The companion holds a shared instance and the map, which every construction rebuilds.
 */
package com.dravovio.shougong.util.kotlin.emoji

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan

import com.dravovio.shougong.util.kotlin.im_emoji.EmojiArrays

import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

class EmojiUtils(mContext: Context?) {
    private var mContext: Context? = null
    private var mPattern: Pattern? = null

    init {
        this.mContext = mContext
        emojiMap = putEmojisOfArray()
        mPattern = buildPattern()
    }

    /**
     * Returns 0 for a key missing from the map or before the map exists.
     */
    fun getEmojiOfKey(key: String): Int {
        return if (emojiMap != null && emojiMap!!.get(key) != null) emojiMap!!.get(key)!! else 0
    }

    /***
     * 将表情key作为键,图片id作为值,组装成map
     */
    fun putEmojisOfArray(): HashMap<String?, Int>? {
        // Index i of keys must pair with index i of emojis, hence the length check; a repeated key
        // keeps the id of its last occurrence.
        if (EmojiArrays.keys.size != EmojiArrays.emojis.size) {
            throw IllegalStateException("resources id和图片不匹配")
        }
        val size: Int = EmojiArrays.keys.size
        val emojiesMap: HashMap<String?, Int> = HashMap()
        for (i in 0 until size) {
            emojiesMap.put(EmojiArrays.keys[i], EmojiArrays.emojis[i])
        }
        return emojiesMap
    }

    /***
     * 创建表情的匹配规则
     */
    fun buildPattern(): Pattern? {
        // Each key is quoted so it matches literally, then the keys are joined by "|" and the
        // trailing "|" becomes ")"; keys a and b give (\Qa\E|\Qb\E). At each position the
        // alternatives are tried in array order, so a key that is a prefix of a later key wins
        // over it.
        val patternString: StringBuilder = StringBuilder(EmojiArrays.keys.size * 3)
        patternString.append("(")
        for (s in EmojiArrays.keys) {
            patternString.append(Pattern.quote(s!!))
            patternString.append("|")
        }
        patternString.replace(patternString.length - 1, patternString.length, ")")//replace the last char
        return Pattern.compile(patternString.toString())
    }

    /***
     * 文本替换成Emoji表情
     *
     * @param text 要被替换的文本
     */
    fun replaceTextToEmojiSpan(text: CharSequence?): CharSequence? {
        // Match offsets from the text line up with the builder because the builder is a copy of
        // that text; null becomes an empty string.
        val builder: SpannableStringBuilder = SpannableStringBuilder(text ?: "")
        val matcher: Matcher? = if (mPattern != null) mPattern!!.matcher(text ?: "") else null
        while (matcher != null && matcher.find()) {
            var key: String = matcher.group() ?: ""
            var resId: Int = getEmojiOfKey(key)
            var bmp: Bitmap = BitmapFactory.decodeResource(mContext?.getResources(), resId)
            var matrix: Matrix = Matrix()
            // A 100×100 image becomes 40×40, and the bounds below take that scaled size.
            matrix.postScale(0.4f, 0.4f)
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true)
            var drawable: BitmapDrawable = BitmapDrawable(mContext?.getResources(), bmp)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
            //AlignmentImageSpan解决行间距大小不一问题
            var mImageSpan = AlignmentImageSpan(this, drawable)
            // With exclusive-exclusive, characters typed at either edge are not covered by the
            // image.
            builder.setSpan(mImageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    /*
    Builds a span that shows the emoji image over the text of its key.
     */
    fun replaceEmojiToTextSpan(resId: Int, position: Int): SpannableString {
        var bmp: Bitmap = BitmapFactory.decodeResource(mContext?.getResources(), resId)
        var matrix: Matrix = Matrix()
        matrix.postScale(0.4f, 0.4f)
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true)
        var mImageSpan = AlignmentImageSpan(this, mContext, bmp)
        // The span covers the whole key, so the string still carries the key text while showing
        // the image.
        var text: CharSequence = EmojiArrays.keys[position]!!.substring(0, EmojiArrays.keys[position]!!.length)
        var spannableString: SpannableString = SpannableString(text)
        spannableString.setSpan(mImageSpan, 0, EmojiArrays.keys[position]!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }


    /***
     * ImageSpan that centers the emoji vertically on the text line.
     */
    class AlignmentImageSpan : ImageSpan {
        private var utils: EmojiUtils?

        constructor(utils: EmojiUtils?, drawable: BitmapDrawable) : super(drawable) {
            this.utils = utils
        }

        constructor(utils: EmojiUtils?, context: Context?, bitmap: Bitmap) : super(context, bitmap) {
            this.utils = utils
        }

        /**
         * Sets the line metrics to the emoji's height and reports the image width. Example: paint
         * top −30 and bottom 8 give 38; an emoji 40 high gives centerY 20 and a quarter of 38,
         * which is 9; ascent becomes −29 and descent 11, a 40-pixel range.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val drawable: Drawable = getDrawable()
            val rect: Rect = drawable.getBounds()
            if (fm != null) {
                val paintMetricsInt: Paint.FontMetricsInt = paint.getFontMetricsInt()
                val paintHeight: Int = paintMetricsInt.bottom - paintMetricsInt.top
                val emojiHeight: Int = rect.bottom - rect.top
                val centerY: Int = emojiHeight / 2
                val halfPaintHeight: Int = paintHeight / 4
                val top: Int = centerY - halfPaintHeight
                val bottom: Int = -(centerY + halfPaintHeight)
                fm.top = bottom
                fm.ascent = bottom
                fm.bottom = top
                fm.descent = top
            }
            return rect.right
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val drawable: Drawable = getDrawable()
            canvas.save()
            // Centers the image between the line's top and bottom: top 0, bottom 60 and an image
            // 40 high give an offset of 10. save and restore keep the translation out of later
            // drawing.
            val transY: Int = (bottom - top - drawable.getBounds().bottom) / 2 + top
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * The companion object.
     */
    companion object {

        @JvmField
        var emojiUtils: EmojiUtils? = null
        @JvmField
        var emojiMap: HashMap<String?, Int>? = null

        @JvmStatic
        fun init(context: Context?): EmojiUtils? {
            if (emojiUtils == null) {
                synchronized(EmojiUtils::class.java) {
                    emojiUtils = EmojiUtils(context)
                }
            }
            return emojiUtils
        }

    }
}
