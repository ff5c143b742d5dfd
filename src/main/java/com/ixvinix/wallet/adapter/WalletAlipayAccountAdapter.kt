/*
 * Shows the bound Alipay accounts followed by one trailing row for adding an account. getItemCount
 * reserves that extra row, and getItemViewType marks the last position as ADD. onCreateViewHolder
 * inflates the matching layout for each type. onBindViewHolder fills the account rows and forwards
 * select, delete and add clicks, with their positions, to one shared listener.
 */
package com.ixvinix.wallet.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.app.holder.BasisViewHolder
import com.base.app.widget.BasisWidgetMenuRow
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletAlipayAccount
import com.aldenex.lib.utils.LibDevice

/**
 * 绑定支付宝列表适配器
 */

class WalletAlipayAccountAdapter(private var mContext: Context, private var datas: List<WalletAlipayAccount>) : RecyclerView.Adapter<BasisViewHolder>() {

    /**
     * While this is null, all row, delete and add clicks are ignored.
     */
    var mOnViewClickListener: OnViewClickListener? = null

    override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
        when (getItemViewType(position)) {
            LIST -> {
                // Safe to index because ADD takes the last position, so a LIST position is always
                // below datas.size.
                val account = datas[position]
                val walletMenuRow: BasisWidgetMenuRow? = holder?.getView(R.id.wallet_menu_row) as BasisWidgetMenuRow?
                walletMenuRow?.setIconParams(LibDevice.dp2px(mContext, 25f), LibDevice.dp2px(mContext, 25f))
                walletMenuRow?.setMenuIcon(R.drawable.base_alipay_pay)
                walletMenuRow?.setMenuTitle("支付宝")
                walletMenuRow?.setMenuTitleSecond("(" + account.account + ")")
                // The adapter only shows the selected state; changing isSelected and refreshing
                // the list is left to the listener.
                walletMenuRow?.setSelect(account.isSelected)
                walletMenuRow?.setArrowVisible(false)
                (holder?.getView(R.id.wallet_menu_row) as BasisWidgetMenuRow?)?.setOnViewClickListener(object : BasisWidgetMenuRow.OnViewClickListener() {
                    override fun onViewClicked(view: View) {
                        super.onViewClicked(view)
                        // The position is captured at bind time and indexes datas directly.
                        mOnViewClickListener?.onViewClick(view, position)
                    }
                })
                holder?.setOnClickListener(R.id.wallet_menu_delete, View.OnClickListener {
                    mOnViewClickListener?.onViewDelete(it, position)
                })
            }

            ADD -> {
                holder?.setOnClickListener(R.id.wallet_alipay_account_add, View.OnClickListener {
                    // For this row the position equals datas.size.
                    mOnViewClickListener?.onViewAdd(it, position)
                })
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
        // Any view type other than LIST gets the add-row layout.
        if (viewType == LIST) {
            return BasisViewHolder(LayoutInflater.from(mContext).inflate(R.layout.wallet_item_alipay_account, parent, false))
        } else {
            return BasisViewHolder(LayoutInflater.from(mContext).inflate(R.layout.wallet_ali_account_add, parent, false))
        }

    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 2 accounts itemCount is 3, so positions 0 and 1 are LIST and 2 is ADD;
        // with no accounts, position 0 is the add row alone.
        if (position == itemCount - 1) {
            return ADD
        } else {
            return LIST
        }
    }

    override fun getItemCount(): Int {
        return datas.size + 1
    }

    companion object {
        const val LIST = 0
        const val ADD = 1
    }

    interface OnViewClickListener {
        fun onViewClick(view: View?, position: Int)

        fun onViewDelete(view: View?, position: Int)

        fun onViewAdd(view: View?, position: Int)
    }


    fun setOnViewClickListener(mOnViewClickListener: OnViewClickListener?) {
        this.mOnViewClickListener = mOnViewClickListener
    }

}
