/*
 * Lays out a numeric soft keyboard as a grid of three equal-width keys per row, each 60dp tall and
 * showing the item's num text. The position decides the background, the right divider and whether
 * the clear icon shows. A click reports the position and num, or an empty string when num is null,
 * to an optional listener.
 */
package com.ixvinix.wallet.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletSoftKeyBoard
import com.aldenex.lib.utils.Displays

class WalletSoftKeyboardAdapter(context: Context, layoutResId: Int, datas: MutableList<WalletSoftKeyBoard>) : BasisRecyclerAdapter<WalletSoftKeyBoard>(context, layoutResId, datas) {

    var mOnViewClickListener: WalletSoftKeyboardAdapter.OnViewClickListener? = null

    interface OnViewClickListener {
        fun onViewClick(view: View?, position: Int, numStr: String)
    }

    override fun convert(holder: BasisViewHolder, t: WalletSoftKeyBoard, position: Int) {
        super.convert(holder, t)
        holder.setText(R.id.wallet_soft_keyboard_single, t?.num ?: "")
        // Only the last item shows the clear icon; with 12 keys that is position 11.
        holder.setVisible(R.id.wallet_soft_keyboard_clear, itemCount.minus(1) == position)
        when (position) {
            // With three columns and 12 keys, positions 9 and 11 are the bottom-left and
            // bottom-right keys.
            9, 11 -> {
                holder.setBackgroundRes(R.id.wallet_soft_keyboard, R.drawable.base_click_clearbg_to_clearclickbg)
            }
            else -> {
                holder.setBackgroundRes(R.id.wallet_soft_keyboard, R.drawable.base_click_white_to_background)
            }
        }
        // The divider is hidden on positions 2, 5, 8 and 11, which form the right-most column.
        holder.setVisible(R.id.wallet_divider_right, position % 3 != 2)
        val softKeyboard = holder.getView(R.id.wallet_soft_keyboard) as RelativeLayout?
        val layoutParams = softKeyboard?.layoutParams!!
        // Integer division: a 1080 px wide screen gives 360 px keys.
        layoutParams.width = Displays.getScreenWidth(mContext).div(3)
        layoutParams.height = Displays.dp2px(mContext, 60f)
        softKeyboard?.layoutParams = layoutParams
        holder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnViewClickListener?.apply {
                    onViewClick(view, position, t?.num ?: "")
                }
            }
        })
    }

    fun setOnViewClickListener(mOnViewClickListener: WalletSoftKeyboardAdapter.OnViewClickListener) {
        this.mOnViewClickListener = mOnViewClickListener
    }

}
