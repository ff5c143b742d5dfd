/*
 * Shows the address section of an order screen in one of four states: loading, load failed, no
 * address, or a list of addresses. The init block inflates the layout and sets up the RecyclerView
 * with an AddressAdapter built over the addresses list. It also forwards add, item and retry
 * clicks to an OnViewClickListener. Callers fill the adapter through addAddress or addAllAddress,
 * which switch the state to EXIST or NON by the adapter's item count; setStatus stores the state
 * and setStatusView shows the matching layout. The default-address helpers read and write the
 * addresses list directly, then refresh the adapter.
 */
package com.ixvinix.orders.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvinix.orders.R
import com.ixvinix.orders.model.Address
import com.zalrelin.contact.time.adapter.AddressAdapter
import com.aldenex.lib.utils.StringUtil

class WidgetAddressSendMerge(context: Context?, attr: AttributeSet?): FrameLayout(context, attr) {
    constructor(context: Context?): this(context, null)

    private var addressAdapter: AddressAdapter? = null

    private var mListener: OnViewClickListener? = null

    /**
     * Each of the four states maps to one layout in setStatusView.
     */
    enum class AddressType { LOAD, FAIL, NON, EXIST }

    /**
     * Starts as LOAD, so the loading layout shows until a caller sets another state.
     */
    private var currentStatus: AddressType = AddressType.LOAD
    /**
     * Handed to the adapter at construction; the getters and setDefaultAddressOnPosition below
     * work on this list directly, not through the adapter.
     */
    private var addresses: ArrayList<Address> = ArrayList()

    init { inflateView(context, attr) }

    private fun inflateView(context: Context?, attr: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.order_address_send_merge, this)
        setBackgroundColor(resources.getColor(R.color.white))
        // Runs after inflate because setStatusView looks up the four state layouts, which exist
        // only once the layout is inflated.
        setStatus(currentStatus)
        // Nested scrolling is turned off so the list does not scroll separately inside an
        // enclosing scroll container.
        findViewById<RecyclerView>(R.id.address_list).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(R.id.address_list).setLayoutManager(LinearLayoutManager(context))
        addressAdapter = AddressAdapter(context, R.layout.order_item_confirm_order_select_address, addresses)
        findViewById<RecyclerView>(R.id.address_list).setAdapter(addressAdapter)
        findViewById<TextView>(R.id.address_first_add).setOnClickListener(object : View.OnClickListener {
            // This click and each forwarding below are skipped when no listener has been set.
            override fun onClick(view: View?) { if (null != mListener) { mListener!!.onAddAddress(view!!) } }
        })
        findViewById<TextView>(R.id.address_add)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) { if (null != mListener) { mListener!!.onAddAddress(view!!) }}
        })
        addressAdapter?.setOnViewClickListener(object : AddressAdapter.OnViewClickListener {
            override fun onViewClicked(view: View, position: Int) {
                if (null != mListener) { mListener!!.onItemClicked(view, position) }
            }

            override fun onAddressSelected(view: View, position: Int) {
                if (null != mListener) { mListener!!.onItemSelected(view, position) }
            }

        })
        // Tapping the failure layout shows the loading state again before asking the listener to
        // reload, so the retry is visible at once.
        findViewById<LinearLayout>(R.id.address_load_fail_layout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                setStatus(AddressType.LOAD)
                if (null != mListener) { mListener!!.onLoadingAddress(view!!) }
            }
        })
    }

    interface OnViewClickListener {
        fun onAddAddress(view: View)
        fun onItemClicked(view: View, position: Int)
        fun onItemSelected(view: View, position: Int)
        fun onLoadingAddress(view: View)
    }

    fun setStatus(status: AddressType) { currentStatus = status; setStatusView() }

    /**
     * For every state, exactly one of the four layouts is VISIBLE and the other three are GONE.
     */
    fun setStatusView() {
        when(currentStatus) {
            AddressType.LOAD -> {
                findViewById<LinearLayout>(R.id.address_load_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.address_load_fail_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.address_non_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.address_exist_layout).visibility = View.GONE
            }

            AddressType.NON -> {
                findViewById<LinearLayout>(R.id.address_load_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.address_load_fail_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.address_non_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.address_exist_layout).visibility = View.GONE
            }

            AddressType.EXIST -> {
                findViewById<LinearLayout>(R.id.address_load_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.address_load_fail_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.address_non_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.address_exist_layout).visibility = View.VISIBLE
            }

            AddressType.FAIL -> {
                findViewById<LinearLayout>(R.id.address_load_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.address_load_fail_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.address_non_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.address_exist_layout).visibility = View.GONE
            }
        }
    }

    /**
     * Picks EXIST when the adapter holds at least one item and NON otherwise; a null adapter also
     * gives NON.
     */
    fun checkExistAddr() {
        if (null != addressAdapter && addressAdapter!!.itemCount > 0) {
            setStatus(AddressType.EXIST)
        } else {
            setStatus(AddressType.NON)
        }
    }

    fun addAddress(addr: Address) {
        addressAdapter?.add(addr)
        if (null != addressAdapter && addressAdapter!!.itemCount > 0) {
            setStatus(AddressType.EXIST)
        } else {
            setStatus(AddressType.NON)
        }
    }

    /**
     * Clears first, so addrs replaces what is shown instead of adding to it; an empty addrs leaves
     * the state at NON.
     */
    fun addAllAddress(addrs: ArrayList<Address>) {
        addressAdapter?.clear()
        addressAdapter?.addAll(addrs)
        if (null != addressAdapter && addressAdapter!!.itemCount > 0) {
            setStatus(AddressType.EXIST)
        } else {
            setStatus(AddressType.NON)
        }
    }

    /**
     * Reads the list directly; a position outside 0 until size throws IndexOutOfBoundsException.
     */
    fun getAddressOnPosition(position: Int) : Address {
        return addresses[position]
    }

    /**
     * Returns the first address whose defaultaddress passes StringUtil.isTrue, otherwise the first
     * address, or null for an empty list; if only the third of three entries passes, the third is
     * returned.
     */
    fun getAddressOnDefault() : Address? {
        val size = addresses.size
        if (size > 0) {
            for (i: Int in 0..(size - 1)) {
                if (StringUtil.isTrue(addresses[i].defaultaddress)) {
                    return addresses[i]
                }
            }
            return addresses[0]
        }
        return null
    }

    fun getAddresses() : ArrayList<Address>? {
        return addresses
    }

    /**
     * Sets the entry at position to "1" and every other entry to "0"; with three addresses and
     * position 1, the flags become "0","1","0". A position outside the list leaves all of them at
     * "0", and an empty list skips the loop because 0..-1 is an empty range.
     */
    fun setDefaultAddressOnPosition(position: Int) {
        val size = addresses.size
        for (i: Int in 0..(size - 1)) {
            if (position == i) {
                addresses[i].defaultaddress = "1"
            } else {
                addresses[i].defaultaddress = "0"
            }
        }
        // Refreshes the adapter so the rows show the new flags.
        notifyDataChanged()
    }

    fun notifyDataChanged() {
        if (null != addressAdapter) {
            addressAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Passing null stops all click forwarding.
     */
    fun setOnViewClickListener(mListener: OnViewClickListener?) { this.mListener = mListener }
}
