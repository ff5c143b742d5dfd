/*
 * Binds published items into rows whose look depends on the adapter-wide isOnline flag. Online
 * rows get a 14dp top margin, hide the status label and put the controller widget in ONLINE mode;
 * offline rows get a 10dp margin, show the label and use OFFLINE. Price, postage and inventory are
 * formatted from server strings through StringUtil. A row tap always reports to the shared
 * listener first. It then opens the detail screen through ARouter with the item's fields, or shows
 * a toast if the item is offline.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.base.app.util.BToast
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.PublishedTreasure
import com.zalrelin.contact.time.widget.WidgetPublishedTreasureControllerMerge
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil

/**
 * 已发布的宝贝
 */
class PublishedTreasureAdapter(context: Context, layoutResId: Int, datas: MutableList<PublishedTreasure>) : BasisRecyclerAdapter<PublishedTreasure>(context, layoutResId, datas) {
    /**
     * Read during binding and again in the tap handler at tap time, so after a change, rows
     * already bound keep their old layout but follow the new value when tapped.
     */
    var isOnline = false
    /**
     * Read only when a row is tapped and passed on as "production_media_list_type"; null is sent
     * unchanged.
     */
    private var productionMediaListType:String? = null

    fun setProductionMediaListType(productionMediaListType: String?) {
        this.productionMediaListType = productionMediaListType
    }

    override fun convert(holder: BasisViewHolder, t: PublishedTreasure, position: Int) {
        super.convert(holder, t)

        val rlTreasureInfo = holder.getView<RelativeLayout>(R.id.treasure_info)
        val treasureController = holder.getView<WidgetPublishedTreasureControllerMerge>(R.id.treasure_controller)
        treasureController?.position = position
        // The cast expects treasure_info to have margin-capable params. The object is edited in
        // place and then reassigned, and setting layout params requests a new layout.
        val layoutParams = rlTreasureInfo?.layoutParams as ViewGroup.MarginLayoutParams
        if (isOnline){
            layoutParams.topMargin = LibDevice.dp2px(mContext, 14f)
            holder.setVisible(R.id.treasure_status, false)
            treasureController?.setStatus(WidgetPublishedTreasureControllerMerge.LoginType.ONLINE)
        }else{
            layoutParams.topMargin = LibDevice.dp2px(mContext, 10f)
            holder.setVisible(R.id.treasure_status, true)
            treasureController?.setStatus(WidgetPublishedTreasureControllerMerge.LoginType.OFFLINE)
        }
        rlTreasureInfo?.layoutParams = layoutParams
        holder.setImageUrl(R.id.treasure_logo, t.videoSurface ?: "")
        holder.setText(R.id.treasure_title, t.desc ?: "")
        // A null price is formatted as "0".
        holder.setText(R.id.treasure_price, StringUtil.exePriceByServer(t.videoPrice?:"0"))
        // videoFreight must be an integer string. Null or empty counts as 0 and shows the
        // free-postage text; a non-integer value throws.
        val txtPostage = if (StringUtil.emptyExtra(t.videoFreight, "0").toInt() > 0) {
            // Example: videoFreight "5" parses to 5, which is above 0, so the formatted freight
            // fills the postage template. "0", null or empty takes the free-postage string.
            mContext?.getString(R.string.base_person_treasure_postage, StringUtil.exePriceByServer(t.videoFreight ?: "0")).toString()
        } else {
            mContext?.getString(R.string.base_person_treasure_postage_zero).toString()
        }
        holder.setText(R.id.treasure_postage, txtPostage)
        // A missing inventory is shown as "0" through emptyExtra.
        holder.setText(R.id.treasure_inventory,
                mContext?.getString(R.string.base_person_treasure_inventory, StringUtil.emptyExtra(t.inventory,"0")).toString())

        // The controller widget is given the same listener as the row, so its buttons and the row
        // tap reach one handler.
        treasureController?.setOnViewClickListener(mListener)
        holder.setOnClickListener(View.OnClickListener { view ->
            mListener?.onViewClicked(view, position)
            if (isOnline){
                val bund = Bundle()
                // The whole item is sent as a Serializable under "production_detail", next to its
                // separate number, id and media extras; "current_mills" carries the tap time.
                bund.putSerializable("production_detail", t)
                ARouter.getInstance().build("/app/activity/projectDetailOnList3").with(bund).withString("production_req_num", t.num)
                        .withString("production_id", t.id)
                        .withString("production_logo", t.videoSurface)
                        .withString("production_media_url", t.videoUrl)
                        .withString("production_media_list_type", productionMediaListType)
                        .withLong("current_mills", System.currentTimeMillis())
                        .navigation()
            }else{
                // Offline items do not open; the toast text falls back to empty if the string
                // lookup yields null.
                BToast.show(mContext!!, mContext?.getString(R.string.app_treasure_offline) ?: "", false)
            }
        })
    }

    /**
     * Shared by row taps and every controller widget; while null, taps still navigate or toast but
     * report nothing.
     */
    private var mListener: WidgetPublishedTreasureControllerMerge.OnViewClickListener? = null
    fun setOnViewClickListener(mListener: WidgetPublishedTreasureControllerMerge.OnViewClickListener?){
        this.mListener = mListener
    }
}
