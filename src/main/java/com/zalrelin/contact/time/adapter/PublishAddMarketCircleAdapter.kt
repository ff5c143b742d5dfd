/*
 * Binds MarketCircleOnPublish entries to rows that show a title and a detail. A create view
 * appears only for entries whose isExist is false. Row taps and create taps both go to the single
 * OnViewClickedListener, reporting the position captured when the row was bound.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.view.View

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.MarketCircleOnPublish

class PublishAddMarketCircleAdapter(context: Context, layoutResId: Int, datas: MutableList<MarketCircleOnPublish>) : BasisRecyclerAdapter<MarketCircleOnPublish>(context, layoutResId, datas) {
  
  interface OnViewClickedListener {
    fun onViewClicked(view: View, position: Int)
    fun onCreated(view: View, position: Int)
  }
  
  private var mListener: OnViewClickedListener? = null
  
  override fun convert(holder: BasisViewHolder, t: MarketCircleOnPublish, position: Int) {
    super.convert(holder, t)
    // The explicit comparison with false means a null isExist hides the create view, just as true
    // does.
    holder.setVisible(R.id.create_market, t.isExist == false)
    holder.setText(R.id.market_title, t.xuTitle ?: "")
    holder.setText(R.id.market_desc, t.xuDetail ?: "")
    holder.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        mListener?.onViewClicked(view!!, position)
      }
    })
    // Set on the create view on its own, which reports through onCreated instead of onViewClicked.
    holder.setOnClickListener(R.id.create_market, object : View.OnClickListener {
      override fun onClick(view: View?) {
        mListener?.onCreated(view!!, position)
      }
    })
  }
  
  fun setOnViewClickedListener(mListener: OnViewClickedListener) {
    this.mListener = mListener
  }
  
}
