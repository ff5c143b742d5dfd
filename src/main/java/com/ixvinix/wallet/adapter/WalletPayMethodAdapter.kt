/*
 * Shows each payment method's icon and title, and reports a click on a row to the listener
 * together with its position.
 */
package com.ixvinix.wallet.adapter

import android.content.Context
import android.view.View
import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletPayMethod

/**
 * 钱包支付方式选择
 */
class WalletPayMethodAdapter(context: Context, layoutResId: Int, datas: MutableList<WalletPayMethod>) :
        BasisRecyclerAdapter<WalletPayMethod>(context, layoutResId, datas) {


    /**
     * While this is null, row clicks are ignored.
     */
    var mOnViewClickListener: OnViewClickListener? = null

    override fun convert(holder: BasisViewHolder, t: WalletPayMethod, position: Int) {
        // The base two-argument convert runs first, before this row's own binding.
        super.convert(holder, t)

        holder.setImageResource(R.id.wallet_pay_method_icon, t.icon)
        holder.setText(R.id.wallet_pay_method_title, t.title)
        // No view id is given, so the listener goes on the holder as a whole, not on a single
        // child view.
        holder.setOnClickListener(View.OnClickListener {
            mOnViewClickListener?.onViewClick(it, position)
        })
    }

    fun setOnViewClickListener(mOnViewClickListener: OnViewClickListener) {
        this.mOnViewClickListener = mOnViewClickListener
    }

    interface OnViewClickListener {
        fun onViewClick(view: View?, position: Int)
    }
}
