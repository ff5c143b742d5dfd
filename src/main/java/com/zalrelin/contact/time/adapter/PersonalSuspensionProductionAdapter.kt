/*
 * Binds ProjectAllocation items for an ordinary BasisRecyclerAdapter list, using the same
 * cell-filling and tap navigation as the vlayout production adapter. It adds column padding on
 * pobj_layout: even positions get 3dp top and 1.5dp right, and odd positions get 1.5dp left and
 * 3dp top. Adjacent cells therefore sum to a 3dp gap between them. The media list type is held in
 * a field and forwarded when a cell is tapped.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.ProjectAllocation
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil

class PersonalSuspensionProductionAdapter(context: Context,
                                          layoutResId: Int,
                                          datas: MutableList<ProjectAllocation>)
    : BasisRecyclerAdapter<ProjectAllocation>(context, layoutResId, datas) {
    private var productionMediaListType: String? = null

    fun setProductionMediaListType(productionMediaListType: String?) {
        this.productionMediaListType = productionMediaListType
    }

    override fun convert(holder: BasisViewHolder, production: ProjectAllocation, position: Int) {
        // The base convert runs first, and everything after it overrides this row's specific
        // views.
        super.convert(holder, production)
        holder?.setVisible(R.id.pobj_userinfo, false)
        holder?.setVisible(R.id.item_price, false)
        holder?.setImageUrl(R.id.pobj_cover, production?.videoSurface?:"")
        holder?.setVisible(R.id.pobj_desc, !StringUtil.isEmpty(production?.desc))
        holder?.setText(R.id.pobj_desc, production?.desc?:"")
        holder?.setImageUrl(R.id.pobj_avatar, production?.userHead?:"", true)
        holder?.setText(2131624178, StringUtil.exePriceByServer(production?.videoPrice?:""))
        val rlLayout = holder?.getView<RelativeLayout>(R.id.pobj_layout)
        val tvSelled = holder?.getView<TextView>(R.id.pobj_selled)
        // The cast requires a non-null pobj_selled whose parent is a RelativeLayout.
        val params = tvSelled?.layoutParams as RelativeLayout.LayoutParams

        /*是否可售*/
        holder.setVisible(R.id.pobj_selled, TextUtils.equals(production?.selled?:"1", "0"))
        // setPadding replaces all four sides on every bind, so a recycled cell that moves between
        // columns drops its old padding. The old alignment rule is removed before the new one is
        // added, for the same reason.
        when(position % 2) {
            0 -> {
                rlLayout?.setPadding(0, LibDevice.dp2px(mContext, 3f), LibDevice.dp2px(mContext, 1.5f), 0)
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                tvSelled?.setBackgroundResource(R.drawable.app_shape_pobj_selled_onleft_bg)
            }
            1 -> {
                rlLayout?.setPadding(LibDevice.dp2px(mContext, 1.5f), LibDevice.dp2px(mContext, 3f), 0, 0)
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                tvSelled?.setBackgroundResource(R.drawable.app_shape_pobj_selled_onright_bg)
            }
        }
        tvSelled?.layoutParams = params

        // The media list type is read when the tap happens, so a later setProductionMediaListType
        // call also applies to cells that are already bound.
        holder.setOnClickListener(View.OnClickListener {
            val mBundle = Bundle()
            mBundle.putSerializable("production_detail", production)
            ARouter.getInstance()
                    .build("/app/activity/projectDetailOnList3")
                    .with(mBundle)
                    .withString("production_req_num", production?.num)
                    .withString("production_id", production?.id)
                    .withString("production_logo", production?.videoSurface)
                    .withString("production_media_url", production?.videoUrl)
                    .withString("production_media_list_type", productionMediaListType)
                    .withLong("current_mills", System.currentTimeMillis())
                    .navigation()
        })
    }
}
