/*
 * A vlayout DelegateAdapter child that shows mCount copies of the same menu item layout, placed by
 * the LayoutHelper passed in. It binds no data; binding only swaps in copied layout params when
 * some were given.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.base.app.holder.BasisViewHolder
import com.zalrelin.contact.time.R

open class VLayoutBaseAdapterViewAdapter @JvmOverloads constructor(
        private val mContext: Context, private val mLayoutHelper: LayoutHelper
        , private val mCount: Int, private val mLayoutParams: VirtualLayoutManager.LayoutParams? = null
) : DelegateAdapter.Adapter<BasisViewHolder>() {


    override fun onCreateLayoutHelper(): LayoutHelper? {
        return mLayoutHelper
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.base_item_vlayout_menu, parent, false)
        return BasisViewHolder(view)
    }

    override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
        // Each item gets its own new LayoutParams copy, so items never share one params object.
        // When the value is null, the params from inflation stay in place.
        if (mLayoutParams != null) {
            // 用传入的参数新建一个VirtualLayoutManager.LayoutParams设置给itemView
            holder.itemView.layoutParams = VirtualLayoutManager.LayoutParams(mLayoutParams as RecyclerView.LayoutParams)
        }
    }

    /**
     * The count is fixed when the adapter is built, so showing a different number of items needs a
     * new adapter.
     */
    override fun getItemCount(): Int {
        return mCount
    }


}
