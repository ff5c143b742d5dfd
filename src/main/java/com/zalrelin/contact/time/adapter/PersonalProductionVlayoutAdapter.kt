/*
 * Supplies one vlayout DelegateAdapter section that renders ProjectAllocation items into
 * item_project_allocation cells, laid out by the LayoutHelper the caller passes in. Binding hides
 * the user-info and price views and fills the cover, avatar, description and formatted price. It
 * also shows a "sellable" badge whose side and background alternate between even and odd
 * positions. If optional layout params were given, each item view gets its own copy of them. A tap
 * opens the project detail route through ARouter, carrying the serialized item plus ids, URLs, the
 * media list type and the current time.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.base.app.holder.BasisViewHolder
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.ProjectAllocation
import com.aldenex.lib.utils.StringUtil

import java.util.ArrayList

class PersonalProductionVlayoutAdapter(
        context: Context,
        layoutHelper: LayoutHelper,
        data: ArrayList<ProjectAllocation>,
        layoutParams: VirtualLayoutManager.LayoutParams? ) : DelegateAdapter.Adapter<BasisViewHolder>() {
    private val mContext = context
    private val mLayoutHelper = layoutHelper
    private val data = data
    /**
     * When this is null, item views keep the layout params produced by inflation with the parent.
     */
    private val mLayoutParams = layoutParams

    /**
     * Stays null until set. The click lambda reads this field when the tap happens, not at bind
     * time, so a later setter call also affects rows that are already bound.
     */
    private var productionMediaListType: String? = null

    constructor(context: Context, layoutHelper: LayoutHelper, data: ArrayList<ProjectAllocation>)
            : this(context, layoutHelper, data, null)

    fun setProductionMediaListType(productionMediaListType: String?) {
        this.productionMediaListType = productionMediaListType
    }

    /**
     * Returns the constructor's helper unchanged, so this section uses whatever layout the caller
     * chose.
     */
    override fun onCreateLayoutHelper(): LayoutHelper? = mLayoutHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
        // Inflating against the parent with attachToRoot false gives correct layout params while
        // leaving the attaching to RecyclerView.
        val layout = LayoutInflater.from(mContext).inflate(R.layout.item_project_allocation, parent, false)
        return BasisViewHolder(layout)
    }

    /**
     * The list is held by reference, so the caller's edits show only after a notify call.
     */
    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
        // A new LayoutParams is built from the template on each bind, so item views never share
        // one mutable params object.
        if (mLayoutParams != null) holder.itemView.layoutParams = VirtualLayoutManager.LayoutParams(mLayoutParams)
        val production = data[position]
        holder.setVisible(R.id.pobj_userinfo, false)
        holder.setVisible(R.id.item_price, false)
        holder.setImageUrl(R.id.pobj_cover, production.videoSurface ?: "")
        holder.setVisible(R.id.pobj_desc, !StringUtil.isEmpty(production.desc))
        holder.setText(R.id.pobj_desc, production.desc ?: "")
        holder.setImageUrl(R.id.pobj_avatar, production.userHead ?: "", true)
        // A null price is passed as an empty string to StringUtil.exePriceByServer before it is
        // shown.
        holder.setText(2131624178, StringUtil.exePriceByServer(production.videoPrice ?: ""))
        val tvSelled = holder.getView<TextView>(R.id.pobj_selled)
        // The cast is non-nullable, so pobj_selled must exist and sit inside a RelativeLayout in
        // the item layout.
        val params = tvSelled?.layoutParams as RelativeLayout.LayoutParams

        /*是否可售*/
        holder.setVisible(R.id.pobj_selled, TextUtils.equals(production.selled ?: "1", "0"))
        // The badge shows only when selled is "0", and null counts as "1", so it stays hidden.
        // Positions 0, 2 and 4 align it left, and 1, 3 and 5 align it right. The opposite rule is
        // removed first because a recycled view keeps its params, which would otherwise end up
        // with both LEFT and RIGHT set.
        when(position % 2) {
            0 -> {
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                tvSelled?.setBackgroundResource(R.drawable.app_shape_pobj_selled_onleft_bg)
            }
            1 -> {
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                tvSelled?.setBackgroundResource(R.drawable.app_shape_pobj_selled_onright_bg)
            }
        }
        // Assigning the edited params back makes the view request a new layout, so the rule change
        // takes effect.
        tvSelled?.layoutParams = params

        holder.setOnClickListener(View.OnClickListener { _ ->
            val mBundle = Bundle()
            // putSerializable takes a Serializable, so ProjectAllocation must implement it to
            // compile here.
            mBundle.putSerializable("production_detail", production)
            ARouter.getInstance()
                    .build("/app/activity/projectDetailOnList3")
                    .with(mBundle)
                    .withString("production_req_num", production.num)
                    .withString("production_id", production.id)
                    .withString("production_logo", production.videoSurface)
                    .withString("production_media_url", production.videoUrl)
                    .withString("production_media_list_type", productionMediaListType)
                    .withLong("current_mills", System.currentTimeMillis())
                    .navigation()
        })
    }
}
