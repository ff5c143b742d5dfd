/*
 * Binds one selectable money option. The label text and the selected state come from the item, and
 * a click reports the position and the Double amount to an optional listener.
 */
package com.ixvinix.wallet.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletRewardMoney

class WalletRewardMoneyAdapter(context: Context, layoutResId: Int, datas: MutableList<WalletRewardMoney>) : BasisRecyclerAdapter<WalletRewardMoney>(context, layoutResId, datas) {

    var mOnViewClickListener: WalletRewardMoneyAdapter.OnViewClickListener? = null

    interface OnViewClickListener {
        fun onViewClick(view: View?, position: Int, numStr: Double)
    }

    override fun convert(holder: BasisViewHolder, t: WalletRewardMoney, position: Int) {
        super.convert(holder, t)
        // If the view is missing, the cast gives null and both property updates below are skipped.
        val rewardView = holder.getView(R.id.wallet_reward_money) as TextView?
        rewardView?.apply {
            text = t.moneyLabel
        }
        // Selection is only read here, never changed, so the highlight changes only after the
        // item's isSelected is updated and the row is bound again.
        rewardView?.apply {
            isSelected = t.isSelected
        }
        holder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnViewClickListener?.apply {
                    onViewClick(view, position, t.money)
                }
            }
        })
    }

    fun setOnViewClickListener(mOnViewClickListener: WalletRewardMoneyAdapter.OnViewClickListener) {
        this.mOnViewClickListener = mOnViewClickListener
    }

}
