/*
 * Supplies one section of a vlayout DelegateAdapter page. The LayoutHelper given at construction
 * decides how this section's rows are placed. Each row inflates item_project_allocation and shows
 * a ProjectAllocation's cover, avatar, optional description and formatted price. When layout
 * params are supplied, each bound item view gets its own LayoutParams built from them. A row click
 * opens the same detail route as ProjectAllocationAdapter, with an empty search text.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.base.app.holder.BasisViewHolder
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.ProjectAllocation
import com.aldenex.lib.utils.StringUtil

class ProjectAllocationOnVLayoutAdapter(context: Context,
                                        layoutHelper: LayoutHelper,
                                        mInstantTakePhoto: List<ProjectAllocation>,
                                        layoutParams: VirtualLayoutManager.LayoutParams?) :
  DelegateAdapter.Adapter<BasisViewHolder>() {

  /**
   * Read at click time, so a later setter call affects rows already on screen.
   */
  private var productionMediaListType: String? = null
  private var mContext: Context = context
  private var mLayoutHelper: LayoutHelper = layoutHelper
  private var productions: List<ProjectAllocation>? = mInstantTakePhoto
  private var mLayoutParams: VirtualLayoutManager.LayoutParams? = layoutParams

  /**
   * Passes no layout params, so onBindViewHolder leaves each item view's params as inflated.
   */
  constructor(context: Context, layoutHelper: LayoutHelper, productions: List<ProjectAllocation>) : this(context, layoutHelper, productions, null)

  fun setProductionMediaListType(productionMediaListType: String?) {
    this.productionMediaListType = productionMediaListType
  }

  /**
   * DelegateAdapter uses this helper to lay out the section. It is the same instance on every
   * call.
   */
  override fun onCreateLayoutHelper(): LayoutHelper? {
    return mLayoutHelper
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
    return BasisViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_project_allocation, parent, false))
  }

  override fun getItemCount(): Int {
    // A null list counts as an empty section.
    return productions?.size ?: 0
  }

  override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
    val production = productions?.get(position)
    // A new LayoutParams object is made on every bind, so item views do not share one params
    // instance.
    mLayoutParams?.let { holder.itemView.layoutParams = VirtualLayoutManager.LayoutParams(it) }
    holder?.setImageUrl(R.id.pobj_cover, production?.videoSurface ?: "")
    // The description is hidden when desc is null or empty. Its text falls back to an empty
    // string.
    holder?.setVisible(R.id.pobj_desc, !StringUtil.isEmpty(production?.desc))
    holder?.setText(R.id.pobj_desc, production?.desc ?: "")
    holder?.setImageUrl(R.id.pobj_avatar, production?.userHead ?: "", true)
    holder?.setText(R.id.pobj_amount, StringUtil.exePriceByServer(production?.videoPrice ?: ""))
    holder?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        val bundle = Bundle()
        // The whole item travels as a serializable extra, next to separate string extras for its
        // id, num and media URLs.
        bundle.putSerializable("production_detail", production)
        ARouter.getInstance().build("/app/activity/projectDetailOnList3")
          .with(bundle)
          .withString("production_req_num", production?.num)
          .withString("production_id", production?.id)
          .withString("production_logo", production?.videoSurface)
          .withString("production_media_url", production?.videoUrl)
          .withString("production_media_list_type", productionMediaListType)
          .withString("production_search_text", "")
          .withLong("current_mills", System.currentTimeMillis())
          .navigation()
      }
    })
  }
  
}
