/*
 * Binds each ProjectAllocation row in a recycler list: the base adapter's own binding runs first,
 * then the allocation's videoSurface is loaded as an image into imageDisplayView.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.ProjectAllocation

class ProjectDetailOnListAdapter(
    context: Context,
    layoutResId: Int,
    datas: MutableList<ProjectAllocation>
) : BasisRecyclerAdapter<ProjectAllocation>(context, layoutResId, datas) {

    override fun convert(holder: BasisViewHolder, t: ProjectAllocation, position: Int) {
        super.convert(holder, t)
        // A null videoSurface is replaced with an empty string, so setImageUrl never receives
        // null.
        holder.setImageUrl(R.id.imageDisplayView, t.videoSurface ?: "")
    }
}
