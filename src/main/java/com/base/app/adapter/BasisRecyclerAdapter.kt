/*
 * Generic RecyclerView adapter base that inflates one layout per row, wraps it in a
 * BasisViewHolder and hands each bound item to convert hooks that subclasses override. A full bind
 * goes from onBindViewHolder through convert(holder, t, position) to convert(holder, t). A bind
 * with a non-empty payload list goes to separateUpdateControl instead. The mutators edit the
 * shared mDatas list and then send the matching notify call, so list contents and RecyclerView
 * state change together. Item click handlers are attached at bind time.
 */
package com.base.app.adapter

import android.content.Context
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.base.app.holder.BasisViewHolder

/**
 * <pre>
 *     desc   : 封装的通用RecyclerAdapter 基类
 * </pre>
 */
open class BasisRecyclerAdapter<T> : RecyclerView.Adapter<BasisViewHolder>{
    //布局文件的ID
    protected var mLayoutResId: Int = 0
    //布局加载器
    protected var mLayoutInflater: LayoutInflater
    //Recycler条目点击事件处理
    private var onRecyclerItemClickListener: OnRecyclerItemClickListener? = null
    //数据源
    protected var mDatas: MutableList<T>? = null
    //上下文
    protected var mContext:Context? = null


    /**
     * 自定义条目点击事件接口
     */
    interface OnRecyclerItemClickListener {
        /**
         * Receives the clicked row view and its adapter position, looked up at click time when the
         * view sits in a RecyclerView.
         */
        fun onItemClick(view: View, position: Int)
    }

    /**
     * 设置Recycler条目点击事件监听
     */
    fun setOnRecyclerItemClickListener(onRecyclerItemClickListener: OnRecyclerItemClickListener) {
        // Only views bound after this call get the listener, since handlers are attached during
        // onBindViewHolder.
        this.onRecyclerItemClickListener = onRecyclerItemClickListener
    }

    //构造函数
    constructor(context: Context, layoutResId: Int) {
        mContext = context
        mDatas = ArrayList()
        mLayoutInflater = LayoutInflater.from(context)
        if (layoutResId != 0) {
            mLayoutResId = layoutResId
        }
    }

    //构造函数
    constructor(context: Context?, layoutResId: Int, datas: MutableList<T>) {
        mContext = context
        // The given list is kept by reference, so outside edits to it change what the adapter
        // shows without any notify call.
        mDatas = datas
        mLayoutInflater = LayoutInflater.from(context)
        if (layoutResId != 0) {
            mLayoutResId = layoutResId
        }
    }


    /**
     * 创建ViewHolder   注:创建ViewHolder的方式可能有多种 所以分为onCreateViewHolder和createDefaultViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
        // Every view type gets the same layout because viewType is ignored here; subclasses
        // needing several layouts can call createDefaultViewHolder with their own id.
        return BasisViewHolder(mContext, getItemView(mLayoutResId, parent))
    }

    /**
     * 创建ViewHolder
     */
    fun createDefaultViewHolder(layoutResId: Int, parent: ViewGroup, viewType: Int): BasisViewHolder {
        return BasisViewHolder(mContext, getItemView(layoutResId, parent))
    }

    /**
     * 得到列表条目布局View
     */
    protected fun getItemView(layoutResId: Int, parent: ViewGroup): View {
        // attachToRoot is false so the parent's layout params apply without adding the view, and
        // RecyclerView attaches it itself.
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /**
     * Recycler绑定当前条目ViewHolder数据
     */
    override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
        //进行基础数据的转换
        var item : T = mDatas?.get(position)!!
        convert(holder, item, position)
        // When a listener is set, the handler is replaced on every bind, so a recycled view does
        // not keep the previous row's handler.
        initItemClickListener(holder.convertView!!, position)

    }

    override fun onBindViewHolder(holder: BasisViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind: the base implementation forwards to the
        // two-argument onBindViewHolder, which runs convert and the click setup.
        if (payloads != null && payloads.isEmpty()) {
            //主要用来处理全部刷新事件
            super.onBindViewHolder(holder, position, payloads)
        } else {
            //主要用来处理差分刷新事件
            Log.e("BasisRecyclerAdapter", "payload = " + payloads?.get(0))
            var item : T = mDatas?.get(position)!!
            // Partial updates skip convert and the click setup, leaving the subclass to touch only
            // the changed views.
            separateUpdateControl(holder, item, position)
        }
    }

    /**
     * 转换方法: 取出当前位置的数据后交给 convert(holder, t) 处理
     */
    protected open fun convert(holder: BasisViewHolder, t: T, position: Int) {
        // The t argument is not used; the item is read again from mDatas at position before
        // delegating.
        val item = mDatas?.get(position)!!
        convert(holder, item)
    }


    /**
     * 条目点击事件处理
     */
    private fun initItemClickListener(convertView: View, position: Int) {
        //进行点击事件处理
        if (null != onRecyclerItemClickListener) {
            // The click handler reads the item's current adapter position at click time, falling
            // back to the bind-time position outside a RecyclerView. A listener set after a view
            // was bound reaches that view only at its next bind.
            convertView.setOnClickListener { v ->
                val current = (v.parent as? RecyclerView)?.getChildAdapterPosition(v) ?: position
                if (current != RecyclerView.NO_POSITION) {
                    onRecyclerItemClickListener?.onItemClick(v, current)
                }
            }
        }
    }


    override fun getItemCount(): Int {
        // A null data list reports zero rows.
        return if (null != mDatas) mDatas!!.size else 0
    }

    /**
     * 获取数据源
     */
    fun getDatas(): List<T>? {
        return mDatas
    }

    fun addAll(elem: List<T>) {
        // The old size is the insert start, so 5 items plus 3 new ones notify start 5, count 3. An
        // empty list makes addAll return false, so nothing is notified.
        var lastNum = itemCount
        if (mDatas?.addAll(elem) ?: false) {
            notifyItemRangeInserted(lastNum, elem.size)
        }
    }

    fun addAllR(elem: List<T>) {
        // Unlike addAll, this redraws every row instead of animating an insert.
        mDatas?.addAll(elem)
        notifyDataSetChanged()
    }

    fun add(index: Int, elem: T) {
        mDatas?.add(index, elem)
        notifyItemInserted(index)
    }

    fun add(elem: T) {
        mDatas?.add(elem)
        //新条目位于列表末尾
        notifyItemInserted(mDatas?.let { it.size - 1 } ?: 0)
    }

    fun addAll(position: Int, elem: List<T>) {
        notifyDataSetChanged()
        mDatas?.addAll(position, elem)
        notifyItemRangeInserted(position, elem.size)
    }

    fun clear() {
        mDatas?.clear()
        notifyDataSetChanged()
    }

    fun clean() {
        // Clears without notifying, so the caller must send a notify before the RecyclerView next
        // lays out.
        mDatas?.clear()
    }

    fun replaceAll(elem: List<T>) {
        mDatas?.clear()
        mDatas?.addAll(elem)
        notifyDataSetChanged()
    }

    fun remove(index: Int) {
        // Negative indexes are ignored, which covers remove(elem) when indexOf finds nothing and
        // returns -1.
        if (index >= 0) {
            mDatas?.removeAt(index)
            notifyItemRemoved(index)
            // A 200 ms delayed rebind of every row refreshes the bind-time positions held by the
            // rows after the removed one.
            Handler().postDelayed({ notifyItemRangeChanged(0, getDatas()?.size ?: 0) }, 200)
        }
    }

    fun remove(elem: T) {
        // If mDatas is null, the fallback index 0 is passed to remove.
        remove(mDatas?.indexOf(elem) ?: 0)
    }


    /**
     * 需要子类继承并重新
     */
    protected open fun convert(holder: BasisViewHolder, t: T) {}

    /**
     * 支持差分刷新 自己控制 viewHolder里面的view等
     */
    protected open fun separateUpdateControl(holder: BasisViewHolder, t: T, position:Int){}
}
