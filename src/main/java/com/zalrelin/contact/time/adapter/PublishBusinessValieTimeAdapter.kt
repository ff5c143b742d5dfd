/*
 * Binds each valid-time option into a row. The option's isSelected value sets the selector view's
 * selected state, and its title and description fill two text views, with null shown as empty. A
 * tap on the selector or on the whole row goes to one listener along with the row position, so the
 * caller decides which option becomes selected.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.PublishValidTime

/**
 * [发布有效时间]
 */
class PublishBusinessValieTimeAdapter(context: Context, layoutResId: Int, datas: MutableList<PublishValidTime>) : BasisRecyclerAdapter<PublishValidTime>(context, layoutResId, datas) {
    override fun convert(holder: BasisViewHolder, t: PublishValidTime, position: Int) {
        super.convert(holder, t)
        val isSelected = holder.getView<TextView>(R.id.validtime_selected)
        // This only sets the view's state, for drawables or colour lists that depend on it; the
        // adapter never changes t.isSelected itself.
        isSelected?.isSelected = t.isSelected

        holder.setText(R.id.validtime_title, t.timeTitle ?: "")
        holder.setText(R.id.validtime_desc, t.timeDesc ?: "")

        holder.setOnClickListener(R.id.validtime_selected, View.OnClickListener { view -> mListener?.onViewClicked(view, position) })
        // Both handlers read mListener when the tap happens, so a listener set after binding still
        // receives clicks.
        holder.setOnClickListener(View.OnClickListener { view -> mListener?.onViewClicked(view, position) })
    }

    private var mListener:OnViewClickedListener? = null
    fun setOnViewClickedListener(mListener: OnViewClickedListener){
        this.mListener = mListener
    }
    interface OnViewClickedListener{
        /**
         * 点击选择样式
         */
        fun onViewClicked(view: View, position:Int)
    }
}
