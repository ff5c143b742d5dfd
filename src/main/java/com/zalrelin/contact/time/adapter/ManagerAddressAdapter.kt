/*
 * Lists saved addresses, each row showing the receiver's name, phone and address plus a default
 * toggle whose selected state comes from the item's default flag. Taps on the row, the default
 * toggle, the edit button and the delete button each reach the matching listener method with the
 * row position. getItemViewType returns LIST for every position, so every row binds and inflates
 * the address item layout.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.base.app.holder.BasisViewHolder
import com.ixvinix.orders.R
import com.ixvinix.orders.model.Address
import com.aldenex.lib.utils.StringUtil

class ManagerAddressAdapter(private var mContext: Context?, datas: MutableList<Address>) : RecyclerView.Adapter<BasisViewHolder>() {
    private var mListener: OnViewClickListener? = null
    /**
     * Keeps the caller's list reference, so the next count or bind sees any changes the caller
     * makes to that list.
     */
    private var datas: MutableList<Address>? = datas

    companion object {
        const val LIST = 0 //地址列表
        const val ADD = 1 //添加地址
    }

    override fun getItemViewType(position: Int): Int {
        return LIST
    }

    override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
        when(getItemViewType(position)){
            LIST -> {
                // Position is always below the size returned by getItemCount, so this lookup stays
                // in range.
                val it = datas?.get(position)

                holder?.setText(R.id.receipt_name, it?.username ?: "")

                holder?.setText(R.id.receipt_phone, it?.phone ?: "")

                holder?.setText(R.id.receipt_address, it?.address ?: "")

                holder?.setVisible(R.id.address_divider, true)

                holder?.setVisible(R.id.address_controller, true)

                val setDefaultBtn: TextView? = holder?.getView(R.id.address_default) as TextView?
                setDefaultBtn?.isSelected = StringUtil.isTrue(it?.defaultaddress)

                // This listener is for the whole row; the buttons below have their own listeners.
                holder?.setOnClickListener(View.OnClickListener {
                    mListener?.onViewClicked(it, position)
                })

                holder?.setOnClickListener(R.id.address_default, View.OnClickListener {
                    mListener?.onDefaultSet(it, position)
                })

                holder?.setOnClickListener(R.id.address_edit, View.OnClickListener {
                    mListener?.onEdit(it, position)
                })

                holder?.setOnClickListener(R.id.address_delete, View.OnClickListener {
                    mListener?.onDelete(it, position)
                })
            }
            ADD -> {
                holder?.setOnClickListener(R.id.order_address_add, View.OnClickListener {
                    mListener?.onAdd(it)
                })
            }
        }

    }

    /**
     * Any viewType other than LIST inflates the add-address layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
        return when (viewType) {
            LIST -> BasisViewHolder(LayoutInflater.from(mContext).inflate(R.layout.order_item_address, parent, false))
            else -> BasisViewHolder(LayoutInflater.from(mContext).inflate(R.layout.order_item_address_add, parent, false))
        }
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows.
        return datas?.size ?: 0
    }

    fun setOnViewClickListener(mListener: OnViewClickListener?) {
        this.mListener = mListener
    }

    /**
     * Every callback except onAdd also receives the position of the row that was bound.
     */
    interface OnViewClickListener {
        fun onViewClicked(view: View, position: Int)
        fun onDefaultSet(view: View, position: Int)
        fun onEdit(view: View, position: Int)
        fun onDelete(view: View, position: Int)
        fun onAdd(view: View)
    }
}
