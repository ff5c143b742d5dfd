/*
 * Binds each PriceSoftKeyboard entry to one key of a three-column keypad. Each key shows the
 * entry's num and takes its size from the screen width. A click on any key passes its bound
 * position and num to the registered OnViewClickListener.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.PriceSoftKeyboard
import com.aldenex.lib.utils.Displays
import com.aldenex.lib.utils.LibDevice

class PriceKeyboardAdapter(context: Context, layoutResId: Int, datas: MutableList<PriceSoftKeyboard>) :
  BasisRecyclerAdapter<PriceSoftKeyboard>(context, layoutResId, datas) {

  interface OnViewClickListener {
    fun onViewClick(view: View?, position: Int, numStr: String)
  }

  var mOnViewClickListener: OnViewClickListener? = null

  override fun convert(holder: BasisViewHolder, t: PriceSoftKeyboard, position: Int) {
    super.convert(holder, t)
    holder.setText(R.id.soft_keyboard_single, t.num)
    // Only the last item shows the dismiss view. With 12 entries, position 11 shows it and
    // positions 0 to 10 hide it.
    holder.setVisible(R.id.soft_keyboard_dismiss, position == itemCount - 1)
    holder.setBackgroundRes(R.id.soft_keyboard_single, R.drawable.base_click_white_to_background)
    val viewLayout = holder.getView(R.id.soft_keyboard) as RelativeLayout?
    val layout = viewLayout?.layoutParams
    // Three keys per row
    layout!!.width = (Displays.getScreenWidth(mContext) - LibDevice.dp2px(mContext, 92f)) / 3
    layout.height = Displays.dp2px(mContext, 55f)
    viewLayout?.layoutParams = layout
    holder.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // Uses the position and num captured when this row was bound. Taps do nothing while no
        // listener is set.
        mOnViewClickListener?.onViewClick(v, position, t.num)
      }
    })
  }

  fun setOnViewClickListener(mOnViewClickListener: OnViewClickListener) {
    this.mOnViewClickListener = mOnViewClickListener
  }
}
