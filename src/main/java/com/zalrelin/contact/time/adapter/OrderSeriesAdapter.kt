/*
 * Binds each OrderSeries into a recycled order row: a logo, status, title, price and postage line,
 * and an embedded WidgetOrderControllerView. The controller gets the row position, the adapter's
 * current user type, the order status and a shared click listener. The user type and listener live
 * in adapter fields and are read on every bind, so rows already on screen keep old values until
 * they are bound again. Tapping a row routes through BARouter to the order detail screen with the
 * order's status and trade sn.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.base.app.util.BARouter
import com.ixvinix.orders.R
import com.ixvinix.orders.WidgetOrderControllerView
import com.ixvinix.orders.model.OrderSeries
import com.aldenex.lib.utils.StringUtil

class OrderSeriesAdapter(context: Context, layoutResId: Int, datas: MutableList<OrderSeries>)
    : BasisRecyclerAdapter<OrderSeries>(context, layoutResId, datas) {
    /**
     * Starts as BUYER, so rows bound before setUserType is called configure their controllers as a
     * buyer.
     */
    private var currentUserType = WidgetOrderControllerView.UserType.BUYER
    private var mListener : WidgetOrderControllerView.OnViewClickListener? = null

    /**
     * Only stores the value and triggers no refresh; it reaches a row's controller the next time
     * that row passes through convert.
     */
    fun setUserType(currentUserType: WidgetOrderControllerView.UserType) {
        this.currentUserType = currentUserType
    }

    override fun convert(holder: BasisViewHolder, t: OrderSeries, position: Int){
        super.convert(holder, t)
        val vView = holder?.getView<WidgetOrderControllerView>(R.id.order_controller)
        vView?.setPosition(position)
        holder?.setImageUrl(R.id.treasure_logo, t?.picPath?:"")
       (holder?.getView<TextView>(R.id.treasure_status))?.apply {
            setTextColor(mContext?.resources?.getColor(R.color.deep_black)!!)
        }
        holder?.setText(R.id.treasure_status, t?.statustxt?:"")
        holder?.setText(R.id.treasure_title, t?.title?:"")
        holder?.setText(R.id.treasure_price, StringUtil.exePriceByServer(t?.payment?:"0"))
        // postFee is parsed as an Int, and null becomes "0". For example, "800" gives 800 > 0, so
        // the fee is formatted into the postage template; "0" or null picks the zero-postage
        // string instead.
        holder?.setText(R.id.treasure_postage, if ((t?.postFee?:"0").toInt() > 0) {mContext?.getString(R.string.order_person_treasure_postage, StringUtil.exePriceByServer(t?.postFee?:"0")).toString()}  else mContext?.getString(R.string.order_person_treasure_postage_zero).toString())
        holder?.setVisible(R.id.treasure_inventory, false)
        // These three calls run on every bind, so a recycled controller always takes this row's
        // status and the adapter's current user type and listener.
        vView?.setUserType(currentUserType)
        vView?.setStatus(t?.status?:"")
        vView?.setOnViewClickListener(mListener)
        // The lambda captures this bind's t, and each rebind replaces the listener, so a recycled
        // row never opens the previous order.
        holder?.setOnClickListener(View.OnClickListener {
            BARouter
                .build("/order/activity/orderDetail")
                .withString("order_status", t?.status)
                .withString("order_trade_sn", t?.tradeSn)
                .navigation()
        })
    }

    /**
     * Like setUserType, this is read during convert, so rows bound earlier keep the old listener
     * until they are rebound.
     */
    fun setOnViewClickListener(mListener: WidgetOrderControllerView.OnViewClickListener?) {
        this.mListener = mListener
    }
}
