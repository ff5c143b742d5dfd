/*
 * Fills each grid row with a ProjectAllocation's cover, avatar, optional description and
 * server-formatted price. A click opens the detail route through ARouter. The whole item goes as a
 * serializable extra, along with its id, num and media URLs. The list type and search text held by
 * the adapter go with it.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.ProjectAllocation
import com.aldenex.lib.utils.StringUtil

class ProjectAllocationAdapter(context: Context, layoutResId: Int, datas: MutableList<ProjectAllocation>) :
  BasisRecyclerAdapter<ProjectAllocation>(context, layoutResId, datas) {

  /**
   * Both fields are read when a row is clicked, not when it is bound. Calling the setters later
   * therefore changes what rows already on screen send. If they are never set, they go out as
   * null.
   */
  private var productionMediaListType: String? = null
  private var productionSearchText: String? = null

  fun setProductionMediaListType(productionMediaListType: String?) {
    this.productionMediaListType = productionMediaListType
  }

  fun setProductionSearchText(productionSearchText: String?) {
    this.productionSearchText = productionSearchText
  }

  override fun convert(holder: BasisViewHolder, t: ProjectAllocation, position: Int) {
    super.convert(holder, t)
    holder.setImageUrl(R.id.pobj_cover, t.videoSurface ?: "")
    // The description view is hidden when desc is null or empty. Null text falls back to an empty
    // string.
    holder.setVisible(R.id.pobj_desc, !StringUtil.isEmpty(t.desc))
    holder.setText(R.id.pobj_desc, t.desc ?: "")
    holder.setImageUrl(R.id.pobj_avatar, t.userHead ?: "", true)
    // A missing price is formatted from an empty string rather than passed as null.
    holder.setText(R.id.pobj_amount, StringUtil.exePriceByServer(t.videoPrice ?: ""))
    holder.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putSerializable("production_detail", t)
        ARouter.getInstance().build("/app/activity/projectDetailOnList3")
          .with(bundle)
          .withString("production_req_num", t.num)
          .withString("production_id", t.id)
          .withString("production_logo", t.videoSurface)
          .withString("production_media_url", t.videoUrl)
          .withString("production_media_list_type", productionMediaListType)
          .withString("production_search_text", productionSearchText)
          .withLong("current_mills", System.currentTimeMillis())
          .navigation()
      }
    })
  }

}
