/*
 * Binds a reward record into a compact row that shows the avatar and only the content text. Clicks
 * are reported, with the row's position, to an optional listener.
 */
package com.ixvinix.wallet.adapter

import android.content.Context
import android.view.View

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletRewardRecord

class WalletRewardBarrageAdapter(context: Context, layoutResId: Int, datas: MutableList<WalletRewardRecord>) : BasisRecyclerAdapter<WalletRewardRecord>(context, layoutResId, datas) {

    var mOnViewClickListener: WalletRewardBarrageAdapter.OnViewClickListener? = null

    interface OnViewClickListener {
        fun onViewClick(view: View?, position: Int)
    }

    override fun convert(holder: BasisViewHolder, t: WalletRewardRecord, position: Int) {
        super.convert(holder, t)
        try {
            // Avatar loading is wrapped so that an exception is only printed, and the row still
            // gets its text and click handler.
            holder.setImageUrl(R.id.wallet_reward_avatar, t?.avatar ?: "", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val str1 = t?.content ?: ""
        val str2 = t?.getMoneyLabel(t?.money ?: "")
        val allContent = str1 + str2
        holder.setText(R.id.wallet_reward_content, str1)
        holder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnViewClickListener?.apply {
                    // position is the value given to this bind call, captured by the listener
                    // object.
                    onViewClick(view, position)
                }
            }
        })
    }

    fun setOnViewClickListener(mOnViewClickListener: WalletRewardBarrageAdapter.OnViewClickListener) {
        this.mOnViewClickListener = mOnViewClickListener
    }

}
