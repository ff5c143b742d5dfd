/*
 * Binds one reward record into a list row. It loads the avatar, shows a feeds-style time, and
 * builds a single styled line from the record's content and money label. The label part of that
 * line is resized and recolored. For money values "1", "3" and "5", an image span with the
 * matching drawable covers the label. Row clicks go to the listener set through
 * setOnViewClickListener, if one is set.
 */
package com.ixvinix.wallet.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletRewardRecord
import com.aldenex.lib.utils.TimeUtil

class WalletRewardAdapter(context: Context, layoutResId: Int, datas: MutableList<WalletRewardRecord>) : BasisRecyclerAdapter<WalletRewardRecord>(context, layoutResId, datas) {

    var mOnViewClickListener: WalletRewardAdapter.OnViewClickListener? = null

    interface OnViewClickListener {
        fun onViewClick(view: View?)
    }

    override fun convert(holder: BasisViewHolder, t: WalletRewardRecord) {
        super.convert(holder, t)
        holder.setImageUrl(R.id.wallet_reward_avatar, t?.avatar ?: "", true)
        // A null time falls back to 0 before it is formatted.
        holder.setText(R.id.wallet_reward_time, TimeUtil.getFeedsTime(t?.time?.toLong() ?: 0))
        // Two spaces separate the content from the label, and this string's length is where every
        // span starts; content "Tip" gives "Tip  ", so the spans run from index 5 to the end.
        val moneyStartStr: String = (t?.content ?: "") + "  "
        val moneyContent = moneyStartStr + t?.getMoneyLabel(t?.money ?: "")
        val moneyText = SpannableString(moneyContent)
        // The size 13 is in dip because the second argument is true.
        moneyText.setSpan(AbsoluteSizeSpan(13, true), moneyStartStr.length, moneyContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) //设置文字大小
        moneyText.setSpan(ForegroundColorSpan(mContext?.resources?.getColor(R.color.deep_black)!!), moneyStartStr.length, moneyContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) //设置文字颜色
        // Only these three exact strings pick a drawable; any other value, or null, yields null,
        // so no image is added and the label stays as styled text.
        when (t?.money) {
            "1" -> {
                mContext?.resources?.getDrawable(R.drawable.wallet_money_one)
            }
            "3" -> {
                mContext?.resources?.getDrawable(R.drawable.wallet_money_three)
            }
            "5" -> {
                mContext?.resources?.getDrawable(R.drawable.wallet_money_five)
            }
            else -> {
                null
            }
        }?.let {
            // ImageSpan draws the drawable within its bounds, so the bounds are set to the
            // intrinsic size before the span is attached.
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            moneyText.setSpan(ImageSpan(it), moneyStartStr.length, moneyContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder.setText(R.id.wallet_reward_content, moneyText)
        holder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnViewClickListener?.apply {
                    onViewClick(view)
                }
            }
        })
    }

    fun setOnViewClickListener(mOnViewClickListener: WalletRewardAdapter.OnViewClickListener) {
        this.mOnViewClickListener = mOnViewClickListener
    }

}
