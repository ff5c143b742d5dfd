/*
 * Lets the user view and manage delivery addresses inside a wallet-pay activity. The person uid
 * comes in as a router extra, injected in findView. initData then starts the address load, which
 * puts WidgetAddressSendMerge into LOAD and later fills its list or sets NON or FAIL, depending on
 * the callback. Adding or tapping an address opens the address editor with the uid; a tap also
 * passes the chosen Address and its id.
 */
package com.ixvinix.orders.activity.generate

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BARouter
import com.ixvinix.orders.R
import com.ixvinix.orders.impl.AddressReqImpl
import com.ixvinix.orders.model.Address
import com.ixvinix.orders.widget.WidgetAddressSendMerge
import com.ixvinix.wallet.activity.AbstractWalletPayActivity
import com.gyf.barlibrary.ImmersionBar

import java.util.ArrayList

import kotlin.jvm.JvmField

@Route(path = "/order/activity/sendAddress")
class SendAddressActivity : AbstractWalletPayActivity() {

    /**
     * Filled from the "person_uid" extra and forwarded to the address editor and to the list
     * request, where null becomes an empty string.
     */
    @JvmField
    @Autowired(name = "person_uid")
    var userId: String? = null

    private var titlebar: LinearLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.order_activity_send_address
    }

    override fun initStatusBar() {
        ImmersionBar.with(this@SendAddressActivity)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)
                .init()
    }

    override fun findView() {
        super.findView()
        BARouter.inject(this@SendAddressActivity)
        titlebar = findViewById<LinearLayout>(R.id.titlebar)
    }

    override fun initView() {
        setShowTitlebarDivider(true)

        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.order_buy_treasure), R.color.deep_black)
        titlebar?.setBackgroundColor(0)

        // This uses a plain let, not ?.let, so if the layout lacks address_merge the
        // setOnViewClickListener call throws.
        findViewById<WidgetAddressSendMerge>(R.id.address_merge).let {
            it.setOnViewClickListener(object : WidgetAddressSendMerge.OnViewClickListener {
                override fun onLoadingAddress(view: View) {
                    onLoadAddress()
                }

                override fun onAddAddress(view: View) {
                    BARouter.build("/address/activity/edit")
                            .withString("person_uid", userId)
                            .navigation()
                }

                override fun onItemSelected(view: View, position: Int) {

                }

                override fun onItemClicked(view: View, position: Int) {
                    // The tapped Address goes both as the "address_info" parcelable and by its
                    // addressid. The widget is asked for the same position twice, once for each
                    // value.
                    val bundle = Bundle()
                    bundle.putParcelable("address_info",
                            findViewById<WidgetAddressSendMerge>(R.id.address_merge).getAddressOnPosition(position))

                    BARouter.build("/address/activity/edit")
                            .with(bundle)
                            .withString("person_uid", userId)
                            .withString("address_id", findViewById<WidgetAddressSendMerge>(R.id.address_merge).getAddressOnPosition(position).addressid)
                            .navigation()
                }
            })
        }

        findViewById<TextView>(R.id.order_confirm_send_address)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                }
            })
        }
    }

    /**
     * One request object serves every load. onLoadAddress sets its callback again before each
     * request, so a callback is always in place when the request starts.
     */
    private var addressReqImpl = AddressReqImpl()
    override fun initData() {
        onLoadAddress()
    }

    /**
     * Called from initData and from the widget's onLoadingAddress event; the widget stays in LOAD
     * until one of the callbacks below changes it.
     */
    fun onLoadAddress() {
        findViewById<WidgetAddressSendMerge>(R.id.address_merge).setStatus(WidgetAddressSendMerge.AddressType.LOAD)
        addressReqImpl.setLoadAddressListCallback(object : InterfacesCallback<ArrayList<Address>>() {
            override fun _showLoading(): Boolean = false

            override fun _onNext(addresses: ArrayList<Address>?) {
                super._onNext(addresses)
                // A null list sets NON, while an empty but non-null list is passed to
                // addAllAddress unchanged.
                addresses?.let {
                    findViewById<WidgetAddressSendMerge>(R.id.address_merge).addAllAddress(it)
                } ?: let {
                    findViewById<WidgetAddressSendMerge>(R.id.address_merge).setStatus(WidgetAddressSendMerge.AddressType.NON)
                }
            }

            override fun _onError(exception: String) {
                super._onError(exception)
                findViewById<WidgetAddressSendMerge>(R.id.address_merge).setStatus(WidgetAddressSendMerge.AddressType.FAIL)

            }
        })
        addressReqImpl.onLoadAddressList(this@SendAddressActivity, userId ?: "")
    }
}
