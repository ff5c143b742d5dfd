/*
 * Binds logistics entries to timeline rows in a RecyclerView. The row at position 0 is styled as
 * the highlighted step, with green text, a larger green icon and no connector above it. The last
 * row has no connector or divider below it. Each description is built from HTML through a
 * string-resource template. A nested span then removes the underline from any links in that text.
 */
package com.ixvinix.orders.adapter

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.widget.ImageView
import android.widget.TextView

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.ixvinix.orders.R
import com.ixvinix.orders.model.LogisticInfo
import com.aldenex.lib.utils.LibDevice

class LogisticInfoAdapter(context: Context, layoutResId: Int, datas: MutableList<LogisticInfo.Result.Logistic>) : BasisRecyclerAdapter<LogisticInfo.Result.Logistic>(context, layoutResId, datas) {

    override fun convert(holder: BasisViewHolder, logistic: LogisticInfo.Result.Logistic, position: Int) {

        // The connectors join the rows into one vertical line, so the first row has none above and
        // the last has none below; with a single item both are hidden.
        holder.setVisiblily(R.id.vertical_line_top, position != 0)
        holder.setVisible(R.id.vertical_line_bottom, position != itemCount - 1)
        holder.setVisible(R.id.divide_bottom, position != itemCount - 1)

        val imageView = holder.getView(R.id.iv_logi_logo) as ImageView?
        val tvLogiDesc = holder.getView(R.id.tv_logi_desc) as TextView?
        val tvLogiTime = holder.getView(R.id.tv_logi_time) as TextView?

        tvLogiDesc?.setTextColor(mContext.run { mContext?.resources?.getColor(if (position == 0) R.color.green else R.color.medium_black) ?: 0 })

        tvLogiTime?.setTextColor(mContext.run { mContext?.resources?.getColor(if (position == 0) R.color.green else R.color.medium_black) ?: 0 })

        imageView?.setImageResource(if (position == 0) R.drawable.order_icon_logistic_green else R.drawable.order_icon_logistic_gray)

        imageView?.layoutParams?.run {
            if (position == 0)
                // The icon stays square: its width is 13dp on the first row and 10dp otherwise,
                // and its height copies the width.
                width = LibDevice.dp2px(mContext, 13f)
            else
                width = LibDevice.dp2px(mContext, 10f)

            height = width

            // Assigning the params back makes the view request a new layout, so the changed size
            // takes effect.
            imageView?.layoutParams = this
        }

        // A null info becomes an empty string before it is formatted into R.string.base_html; the
        // first format argument is always empty.
        tvLogiDesc?.text = Html.fromHtml(mContext?.run { getString(R.string.base_html, "", if (logistic.info == null) "" else logistic.info) })

        tvLogiTime?.text = logistic.time

        val line = ClearUnderLine()

        // Hide the underline of links in the description
        if (tvLogiDesc?.text is Spannable) {
            (tvLogiDesc?.text as Spannable).setSpan(line, 0, tvLogiDesc?.text?.length ?: 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    private inner class ClearUnderLine : UnderlineSpan() {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The default underline draw state runs first, then the flag is cleared, so this span
            // draws text without an underline.
            ds.isUnderlineText = false
        }
    }
}
