/*
 * Fills one row of the fund account history with a record's date, method, trade number, type label
 * and signed amount. detailType picks the case. "0" is expense and "2" is withdrawal, both using
 * the lose format. "1" is revenue and "3" is refund, both using the positive format. In every case
 * the amount is divided by 100 before formatting. Any other detailType sets neither the money view
 * nor the type view.
 */
package com.ixvinix.wallet.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.ixvinix.wallet.R
import com.ixvinix.wallet.entity.WalletFundDetail
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.TimeUtil

/**
 * 资金账户明细收入支出适配器
 */

class WalletFundDetailAdapter(context: Context, layoutResId: Int, datas: MutableList<WalletFundDetail>)
    : BasisRecyclerAdapter<WalletFundDetail>(context, layoutResId, datas) {

    override fun convert(holder: BasisViewHolder, fundDetail: WalletFundDetail, position: Int) {
        // Only the first row shows the top divider space.
        holder.setVisible(R.id.base_divider_space, position == 0)
        val typeView = holder.getView<TextView>(R.id.wallet_fund_detail_type)
        val moneyView = holder.getView<TextView>(R.id.wallet_fund_detail_money)
        val dateView = holder.getView<TextView>(R.id.wallet_fund_detail_date)
        val methodView = holder.getView<TextView>(R.id.wallet_fund_detail_method)
        val tradeSnView = holder.getView<TextView>(R.id.wallet_fund_detail_tradesn)

        // time must be non-null and numeric; the !! or toLong throws otherwise.
        dateView?.text = TimeUtil.formatTime(fundDetail.time!!.toLong(), "yyyy.MM.dd HH:mm:ss")
        // The brackets are added even when method is empty, but the check below then hides the
        // view.
        methodView?.text = "[" + fundDetail.method + "]"
        tradeSnView?.text = fundDetail.tradeSn

        methodView?.visibility = if (TextUtils.isEmpty(fundDetail.method)) View.GONE else View.VISIBLE
        tradeSnView?.visibility = if (TextUtils.isEmpty(fundDetail.tradeSn)) View.GONE else View.VISIBLE

        // Example: detailType "2" with amount 1250 shows the lose format with the formatted value
        // of 12.5, labelled as a withdrawal.
        when (fundDetail.detailType) {
            "0" -> {
                moneyView?.text = mContext?.getString(R.string.wallet_fund_lose,
                        StringUtil.formatDecimal(StringUtil.formatDouble(fundDetail.amount) / 100))
                // When source is non-empty it is added after a hyphen, giving the label
                // "expense-source"; otherwise the label stands alone.
                typeView?.text = "${mContext?.getString(R.string.wallet_fund_expanditrue)}${if (!TextUtils.isEmpty(fundDetail.source)) "-${fundDetail.source}" else ""}"
                // All four branches use the same color; the !! throws if the context is null.
                moneyView?.setTextColor(mContext?.resources?.getColor(R.color.base_treasure_controller_active_normal)!!)
            }
            "1" -> {
                // The revenue case, formatted as a positive amount.
                moneyView?.text = mContext?.getString(R.string.wallet_fund_positive,
                        StringUtil.formatDecimal(StringUtil.formatDouble(fundDetail.amount) / 100))
                typeView?.text = "${mContext?.getString(R.string.wallet_fund_revenue)}${if (!TextUtils.isEmpty(fundDetail.source)) "-${fundDetail.source}" else ""}"
                moneyView?.setTextColor(mContext?.resources?.getColor(R.color.base_treasure_controller_active_normal)!!)
            }
            "2" -> {
                // The withdrawal case is shown as money going out, like an expense.
                moneyView?.text = mContext?.getString(R.string.wallet_fund_lose,
                        StringUtil.formatDecimal(StringUtil.formatDouble(fundDetail.amount) / 100))
                typeView?.text = "${mContext?.getString(R.string.wallet_fund_withdrawal)}${if (!TextUtils.isEmpty(fundDetail.source)) "-${fundDetail.source}" else ""}"
                moneyView?.setTextColor(mContext?.resources?.getColor(R.color.base_treasure_controller_active_normal)!!)
            }
            "3" -> {
                // A refund is shown as money coming in.
                moneyView?.text = mContext?.getString(R.string.wallet_fund_positive,
                        StringUtil.formatDecimal(StringUtil.formatDouble(fundDetail.amount) / 100))
                typeView?.text = "${mContext?.getString(R.string.wallet_fund_refund)}${if (!TextUtils.isEmpty(fundDetail.source)) "-${fundDetail.source}" else ""}"
                moneyView?.setTextColor(mContext?.resources?.getColor(R.color.base_treasure_controller_active_normal)!!)
            }

        }
    }

}
