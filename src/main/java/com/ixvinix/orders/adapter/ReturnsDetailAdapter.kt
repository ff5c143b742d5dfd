/*
 * Fills each refund-history card with its status label, time, service, price, reason and
 * description. It then shows or hides sections by comparing the status label with two string
 * resources. When the label matches the agree-service string, the whole info block is hidden. When
 * it matches the denial string, the service, price and reason rows are hidden and the description
 * label changes wording. Attached images, if the JSON string yields a list, fill a four-column
 * grid.
 */
package com.ixvinix.orders.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.adapter.PictureSelectorAdapter
import com.base.app.holder.BasisViewHolder
import com.ixvinix.orders.R
import com.ixvinix.orders.model.ReturnsDetail
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.TimeUtil

class ReturnsDetailAdapter(context: Context, layoutResId: Int, datas: MutableList<ReturnsDetail.ReturnsInfo>) : BasisRecyclerAdapter<ReturnsDetail.ReturnsInfo>(context, layoutResId, datas) {
    override fun convert(holder: BasisViewHolder, t: ReturnsDetail.ReturnsInfo, position: Int) {
        super.convert(holder, t)

        holder.setText(R.id.refund_status_label, t.reuserText ?: "")
        // StringUtil.emptyExtra is given "0" as its fallback, and the result is parsed with toLong
        // before being formatted as a full date and time.
        holder.setText(R.id.refund_time, TimeUtil.formatTime(StringUtil.emptyExtra(t.refundTime, "0").toLong(), "yyyy-MM-dd HH:mm:ss"))
        holder.setText(R.id.refund_service, t.refundService ?: "")
        // The server price goes through exePriceByServer, and the currency unit is appended.
        holder.setText(R.id.refund_price, "${StringUtil.exePriceByServer(t.refundPrice)}元")
        holder.setText(R.id.refund_reason, t.refundReason ?: "")
        holder.setText(R.id.refund_desc, t.refundDesc ?: "")

        holder.setVisible(R.id.returns_info_layout, !TextUtils.equals(t.reuserText, mContext?.getString(R.string.order_returns_agree_service_text)))
        holder.setVisible(R.id.refund_service_layout, !TextUtils.equals(t.reuserText, mContext?.getString(R.string.order_returns_denial_service_text)))
        holder.setVisible(R.id.refund_price_layout, !TextUtils.equals(t.reuserText, mContext?.getString(R.string.order_returns_denial_service_text)))
        holder.setVisible(R.id.refund_reason_layout, !TextUtils.equals(t.reuserText, mContext?.getString(R.string.order_returns_denial_service_text)))

        // The same denial comparison as above picks the label, so the label and the hidden rows
        // always switch together.
        holder.setText(R.id.refund_desc_label, if (!TextUtils.equals(t.reuserText, mContext?.getString(R.string.order_returns_denial_service_text))) "退款描述：" else "拒绝说明：")

        if (StringUtil.jsonStrToList(t.refundImages) != null) {
            with(holder.getView(R.id.refund_images) as RecyclerView?) {
                this?.layoutManager = GridLayoutManager(mContext, 4)
                // The picture adapter is set for display only: deletion and the add tile are off,
                // with at most 8 images in rows of 4 and no image margins.
                this?.adapter = PictureSelectorAdapter(mContext!!, StringUtil.jsonStrToList(t.refundImages)).apply {
                    this.setImageCanDel(false)
                    this.setMaxCount(8)
                    this.setRowCount(4)
                    this.setParentMarginLR(14f)
                    this.setItemMarginPx(10f)
                    this.setImageMarginTop(0f)
                    this.setImageMarginRight(0f)
                    this.setHiddenAdd(true)
                }
            }
        }

    }
}
