/*
 * A vlayout DelegateAdapter section that shows a fixed number of copies of the loading-more footer
 * layout. The context, layout helper, count and optional layout params are all set once in the
 * constructor. The class offers no setter to change them later.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.base.app.holder.BasisViewHolder
import com.zalrelin.contact.time.R

open class LoadingMoreViewAdapter : DelegateAdapter.Adapter<BasisViewHolder> {
    private var mContext: Context? = null
    private var mLayoutHelper: LayoutHelper? = null
    private var mCount: Int = 0
    private var mLayoutParams: VirtualLayoutManager.LayoutParams? = null

    /**
     * JvmOverloads also gives Java callers a three-argument constructor, with layoutParams left
     * null.
     */
    @JvmOverloads
    constructor(context: Context, layoutHelper: LayoutHelper, count: Int, layoutParams: VirtualLayoutManager.LayoutParams? = null) {
        this.mContext = context
        this.mCount = count
        this.mLayoutHelper = layoutHelper
        this.mLayoutParams = layoutParams
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        return mLayoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(
                R.layout.base_layout_loading_more, parent, false)
        return BasisViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
        if (mLayoutParams != null) {
            // Each bind gets a fresh copy, so holders never share one params object. When the
            // params are null, the params from inflating against the parent are kept.
            holder.itemView.layoutParams = VirtualLayoutManager.LayoutParams(mLayoutParams)
        }
    }

    /**
     * A count of 0 hides the footer entirely.
     */
    override fun getItemCount(): Int {
        return mCount
    }
}
