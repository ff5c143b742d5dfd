/*
 * Shows the addresses of the user stored by BSPUtils in a pull-to-refresh list, and lets that user
 * add, edit or delete an address or make one the default. findView binds the views, and initView
 * wires the list, the adapter and the click routes. initData starts an automatic refresh whose
 * listener calls onLoadAddress. The addresses list is the adapter's backing data: a load replaces
 * its contents, a delete removes one entry, and an empty list swaps in a placeholder with an
 * add-address action. Setting a default posts "address_edit", and onEventMainThread answers that
 * event by reloading.
 */
package com.ixvinix.orders.activity.address

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.ixvinix.orders.R
import com.ixvinix.orders.impl.AddressReqImpl
import com.ixvinix.orders.model.Address
import com.zalrelin.contact.time.adapter.ManagerAddressAdapter
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.RecycleViewDivider
import org.greenrobot.eventbus.EventBus

/**
 * This route path is how BARouter navigation opens this screen.
 */
@Route(path = "/address/activity/manageAddress")
class ManagerAddressActivity : BasisLoadingActivity() {
    /**
     * Created once in initView over the addresses list and null before then, so every use goes
     * through a safe call.
     */
    private var addressAdapter: ManagerAddressAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.order_activity_manager_addresses
    }

    protected var titlebar: LinearLayout? = null
    protected var listParent: LinearLayout? = null
    protected var bloading: BasisWidgetLoading? = null
    protected var refreshLayout: SmartRefreshLayout? = null
    protected var recyclerView: RecyclerView? = null
    /**
     * Each lookup is cast to a nullable type, so an id that finds no view leaves its field null,
     * which is why the rest of the class touches these views only through ?. or let.
     */
    override fun findView() {
        super.findView()
        BARouter.inject(this)
        titlebar = findId(R.id.titlebar) as LinearLayout?
        listParent = findId(R.id.list_parent) as LinearLayout?
        bloading = findId(R.id.bloading) as BasisWidgetLoading?
        refreshLayout = findId(R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findId(R.id.recyclerView) as RecyclerView?
    }

    override fun initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.titlebar_bg).init()
    }

    override fun initView() {
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.order_address_manager), R.color.deep_black)
        titlebar?.let {
            it.setBackgroundColor(Color.TRANSPARENT)
        }
        listParent?.let {
            it.setBackgroundColor(resources.getColor(R.color.white))
        }
        refreshLayout?.let {
            it.setBackgroundColor(resources.getColor(R.color.background))
        }
        bloading?.let {
            it.setBackground(R.color.white)
        }
        recyclerView?.let {
            it.addItemDecoration(RecycleViewDivider(this, RecyclerView.VERTICAL, LibDevice.dp2px(this, 10f), resources.getColor(R.color.background)))
        }
        recyclerView?.isNestedScrollingEnabled = false
        setRefreshViewLayout(refreshLayout)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(this@ManagerAddressActivity)
        }
        // The adapter gets the same addresses instance, so onLoadAddress can clear and refill that
        // list and then notify without building a new adapter. The property is declared further
        // down but is initialised at construction, so it already exists when initView runs.
        addressAdapter = ManagerAddressAdapter(this@ManagerAddressActivity, addresses)
        recyclerView?.let {
            it.adapter = addressAdapter
        }
        setRecyclerview(recyclerView)
        // A pull calls initPage and initCurrentPageCount before onLoadAddress sends the request.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initPage()
                initCurrentPageCount()
                onLoadAddress()
            }

        })
        // The add button passes only person_uid, with no address_info or address_id. If no user is
        // stored, that value is null.
        findViewById<TextView>(R.id.order_address_add)?.setOnClickListener {
            BARouter.build("/address/activity/edit").withString("person_uid",
                    BSPUtils.getUser(this)?.id).navigation()
        }
        addressAdapter?.setOnViewClickListener(object : ManagerAddressAdapter.OnViewClickListener {
            override fun onAdd(view: View) {
                BARouter.build("/address/activity/edit").withString("person_uid",
                        BSPUtils.getUser(this@ManagerAddressActivity)?.id).navigation()
            }

            // Passes the Parcelable row as address_info and its addressid. The position must lie
            // within addresses or the lookup throws.
            override fun onEdit(view: View, position: Int) {
                var bundle = Bundle()
                bundle.putParcelable("address_info", addresses[position])
                BARouter.build("/address/activity/edit").with(bundle).withString("person_uid", BSPUtils.getUser(this@ManagerAddressActivity)?.id).withString("address_id", addresses[position].addressid).navigation()
            }

            override fun onDelete(view: View, position: Int) {
                onDeleteAddress(position)
            }

            override fun onDefaultSet(view: View, position: Int) {
                onDefaultAddressSet(position)
            }

            // Tapping a row anywhere other than its action views does nothing.
            override fun onViewClicked(view: View, position: Int) {

            }

        })
    }

    /**
     * autoRefresh fires the refresh listener above, so the first load takes the same path as a
     * manual pull.
     */
    override fun initData() {
        refreshLayout?.autoRefresh()
    }

    private var addresses = arrayListOf<Address>()
    private var addressReqImpl = AddressReqImpl()
    /**
     * Each call registers a new list callback on addressReqImpl and then requests the list for the
     * stored user's id, or for an empty string when no user is stored.
     */
    fun onLoadAddress() {
        addressReqImpl.setLoadAddressListCallback(object : InterfacesCallback<ArrayList<Address>>() {
            override fun _onNext(data: ArrayList<Address>?) {
                super._onNext(data)
                // A null payload leaves the old rows in place, but the empty-state check below
                // still runs against the adapter's count.
                if (data != null) {
                    addresses.clear()
                    addresses.addAll(data)
                    addressAdapter?.notifyDataSetChanged()
                    // The loaded size goes to the base class; for example, three addresses give
                    // loadComplete(3).
                    loadComplete(data.size)
                }

                // The placeholder choice reads the adapter's itemCount, not the payload. Any rows
                // hide the warning, and zero rows show the empty-address view with an add action.
                if ((addressAdapter?.itemCount ?: 0) > 0) {
                    BLoading.init()?.setWarnning(bloading, false)
                } else {
                    bloading?.setBackground(R.color.background)
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.ADDRESS_NULL,
                            R.drawable.base_warnning_address, getString(R.string.wallet_empty_address),
                            object : BasisWidgetLoading.OnReloadClickListener() {
                                override fun onAddAddress(view: View) {
                                    super.onAddAddress(view)
                                    BARouter.build("/address/activity/edit").withString("person_uid",
                                            BSPUtils.getUser(this@ManagerAddressActivity)?.id).navigation()
                                }
                            })
                }
            }

            // After a failure, existing rows stay on screen. The network warning with a reload
            // button appears only when the list is empty.
            override fun _onError(message: String) {
                super._onError(message)
                viewRefresh(refreshLayout, false)
                // The base's page counter is stepped back after the failed request.
                pageDecrease()
                loadError()
                if ((addressAdapter?.itemCount ?: 0) <= 0) {
                    bloading?.setBackground(R.color.white)
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING_BTN,
                            R.drawable.base_warnning_net, message, false,
                            object : BasisWidgetLoading.OnReloadClickListener() {
                                // Reload repeats the same three steps as a pull-to-refresh.
                                override fun onReload(view: View) {
                                    initPage()
                                    initCurrentPageCount()
                                    onLoadAddress()
                                }
                            })
                }
            }

            // The refresh indicator is closed through viewRefresh once the request completes.
            override fun _onComplete() {
                super._onComplete()
                viewRefresh(refreshLayout)
            }

            override fun _showLoading(): Boolean {
                return false
            }

        })
        addressReqImpl.onLoadAddressList(this, BSPUtils.getUser(this)?.id ?: "")
    }

    /**
     * Only the addressid is read from the position, and it is read before the request is sent. The
     * removal below therefore searches by that id rather than trusting the position.
     */
    private fun onDeleteAddress(position: Int) {
        val targetId = addresses[position].addressid
        addressReqImpl.onDeleteAddress(this, BSPUtils.getUser(this)?.id ?: "", targetId)
        addressReqImpl.setDeleteAddressCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                // The removal looks up the entry by the addressid captured when the delete was sent.
                val index = addresses.indexOfFirst { it.addressid == targetId }
                if (index >= 0) {
                    addresses.removeAt(index)
                    addressAdapter?.notifyItemRemoved(index)
                }
                // Rows below the removed one each move up by one, so every remaining row is bound
                // again. For example, deleting index 1 of 3 leaves rows 0 and 1 to rebind.
                addressAdapter?.notifyItemRangeChanged(0, addresses.size)
                // Deleting the last entry shows the same empty-address placeholder that a load
                // with no results shows.
                if ((addressAdapter?.itemCount ?: 0) <= 0) {
                    bloading?.setBackground(R.color.background)
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.ADDRESS_NULL,
                            R.drawable.base_warnning_address, getString(R.string.wallet_empty_address),
                            object : BasisWidgetLoading.OnReloadClickListener() {
                                override fun onAddAddress(view: View) {
                                    super.onAddAddress(view)
                                    BARouter.build("/address/activity/edit").withString("person_uid",
                                            BSPUtils.getUser(this@ManagerAddressActivity)?.id).navigation()
                                }
                            })
                }
            }

            // A failed delete changes neither the list nor the placeholder.
            override fun _onError(message: String) {
                super._onError(message)
            }

        })
    }

    /**
     * The list is not changed here. The new default shows up only after the "address_edit" event
     * triggers a reload.
     */
    private fun onDefaultAddressSet(position: Int) {
        // The row becomes the default ("1").
        addressReqImpl.onDefaultSet(this, BSPUtils.getUser(this)?.id ?: "", addresses[position].addressid, "1")
        addressReqImpl.setDefaultAddressSetCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                EventBus.getDefault().post("address_edit")
            }

            override fun _onError(message: String) {
                super._onError(message)
            }

        })
    }

    /**
     * Only a String equal to "address_edit" reloads the list, and every event still goes to the
     * base first. This reload calls onLoadAddress directly, without the initPage and
     * initCurrentPageCount steps that a pull performs.
     */
    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        if (event is String) {
            if (event == "address_edit") {
                onLoadAddress()
            }
        }
    }
}
