/*
 * Binds each Address to a delivery-address row. The row shows the name, phone and address,
 * highlights the default address, sets a divider whose inset depends on the row's position, and
 * wires up click callbacks. The screen that holds the list supplies an OnViewClickListener through
 * setOnViewClickListener, and convert passes each tap to it together with the row position. Until
 * a listener is set, taps do nothing.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.ixvinix.orders.R
import com.ixvinix.orders.model.Address
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil

/**
 *    desc   : 地址列表
 */
class AddressAdapter constructor(context: Context?, layoutResId: Int, datas: MutableList<Address>) : BasisRecyclerAdapter<Address>(context, layoutResId, datas) {

    /**
     * Receives row taps; it stays null until setOnViewClickListener is called.
     */
    private var mListener: OnViewClickListener? = null

    override fun convert(holder: BasisViewHolder, t: Address, position: Int) {
        super.convert(holder, t)
        holder?.setOnClickListener(R.id.address_select_layout, View.OnClickListener {
            mListener?.onAddressSelected(it, position)
        })
        holder?.setOnClickListener(View.OnClickListener {
            mListener?.onViewClicked(it, position)
        })
        holder?.setText(R.id.receipt_name, t?.username ?: "")
        holder?.setText(R.id.receipt_phone, t?.phone ?: "")
        holder?.setText(R.id.receipt_address, t?.address ?: "")
        // The label, name, phone, address and select icon all take their selected state from the
        // same defaultaddress check, so a recycled row is reset whichever way the check goes.
        val nameLabel = holder?.getView(R.id.receipt_name_label) as TextView?
        nameLabel?.isSelected = StringUtil.isTrue(t?.defaultaddress)
        val name = holder?.getView(R.id.receipt_name) as TextView?
        name?.isSelected = StringUtil.isTrue(t?.defaultaddress)
        val phone = holder?.getView(R.id.receipt_phone) as TextView?
        phone?.isSelected = StringUtil.isTrue(t?.defaultaddress)
        val address = holder?.getView(R.id.receipt_address) as TextView?
        address?.isSelected = StringUtil.isTrue(t?.defaultaddress)
        val dividerView = holder?.getView<View>(R.id.address_divider)
        val dividerLayoutParams = dividerView?.layoutParams as ViewGroup.MarginLayoutParams
        // The last row gets no left inset and every other row gets 16dp. For example, with 3
        // addresses, position 2 gets 0 and positions 0 and 1 get 16dp. With an empty list the
        // margin is left as it was.
        val dataSize = mDatas?.size ?: 0
        if (dataSize > 0) {
            dividerLayoutParams.leftMargin = if (position == (mDatas?.size
                            ?: 0) - 1) 0 else LibDevice.dp2px(mContext, 16f)
            dividerView?.layoutParams = dividerLayoutParams
        }
        val selectIcon = holder?.getView(R.id.address_select) as ImageView?
        selectIcon?.isSelected = StringUtil.isTrue(t?.defaultaddress)
        holder?.setOnClickListener(R.id.address_select_layout, View.OnClickListener {
            mListener?.onAddressSelected(it, position)
        })
    }

    fun setOnViewClickListener(mListener: OnViewClickListener?) {
        this.mListener = mListener
    }

    interface OnViewClickListener {
        fun onViewClicked(view: View, position: Int)
        fun onAddressSelected(view: View, position: Int)
    }


}
