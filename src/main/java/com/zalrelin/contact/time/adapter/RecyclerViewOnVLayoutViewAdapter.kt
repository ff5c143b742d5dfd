/*
 * Places a plain RecyclerView as one block inside a vlayout page. The delegate supplies the layout
 * helper and item count, inflates each item from base_list, and on bind attaches the chosen child
 * layout manager and child adapter to the inner list. Callers set the child adapter and layout
 * manager before binding, and setData then refills the child adapter in place. The adapter
 * remembers which inner list last took the layout manager, so the manager is detached from that
 * list before it moves to another.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.zalrelin.contact.time.R

/**
 * DESC [将RecyclerView显示在VLayout中]
 */
open class RecyclerViewOnVLayoutViewAdapter<T, A: BasisRecyclerAdapter<T>> : DelegateAdapter.Adapter<BasisViewHolder> {
    protected var mContext: Context? = null
    protected var mLayoutHelper: LayoutHelper? = null
    protected var mCount: Int = 0
    protected var mLayoutParams: VirtualLayoutManager.LayoutParams? = null
    /**
     * Without layout params, items keep the params they were inflated with from base_list.
     */
    constructor(context: Context, layoutHelper: LayoutHelper, count: Int) : this(context, layoutHelper, count, null)

    constructor(context: Context, layoutHelper: LayoutHelper, count: Int, layoutParams: VirtualLayoutManager.LayoutParams?) : super() {
        this.mContext = context
        this.mLayoutHelper = layoutHelper
        // Returned as-is by getItemCount; 1 gives a single embedded list.
        this.mCount = count
        this.mLayoutParams = layoutParams
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        return mLayoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.base_list, parent, false)
        return BasisViewHolder(view)
    }

    override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
        if (mLayoutParams != null) {
            // A new copy is made on each bind, so items never share one params instance.
            holder.itemView.layoutParams = VirtualLayoutManager.LayoutParams(mLayoutParams as RecyclerView.LayoutParams)
        }
        var recyclerView = holder.getView<RecyclerView>(com.base.app.R.id.recyclerView)
        val manager = currentChildLayoutManager
        // Compared by reference, so rebinding the same list with the same manager skips the
        // handoff.
        if (manager != null && recyclerView != null && recyclerView.layoutManager !== manager) {
            // A LayoutManager serves one RecyclerView at a time: take it off the list that held it.
            layoutManagerOwner?.takeIf { it.layoutManager === manager }?.layoutManager = null
            layoutManagerOwner = recyclerView
        }
        recyclerView?.layoutManager = manager
        // A null child adapter leaves whatever adapter the inner list already had.
        childAdapter?.let { recyclerView?.adapter = it }
    }

    override fun getItemCount(): Int {
        return mCount
    }
    private var childAdapter:A? = null

    fun setChildAdapter(childAdapter: A?) {
        this.childAdapter = childAdapter
    }

    /**
     * Refills the existing child adapter instead of replacing it, so inner lists already bound
     * keep it; before setChildAdapter this does nothing.
     */
    fun setData(datas: java.util.ArrayList<T>) {
        childAdapter?.clear()
        childAdapter?.addAll(datas)
    }
    protected var currentChildLayoutManager: RecyclerView.LayoutManager? = null
    private var layoutManagerOwner: RecyclerView? = null
    fun setChildLayoutManager(currentChildLayoutManager: RecyclerView.LayoutManager?){
        // Passing null installs a vertical LinearLayoutManager built from mContext.
        this.currentChildLayoutManager = currentChildLayoutManager ?: LinearLayoutManager(mContext)
    }
}
