/*
 * Lets the user create a shipping address, or edit or delete an existing one. The mode depends
 * only on whether the address_id extra is non-empty. It sets the title, whether the default toggle
 * or the delete button shows, and which success message appears. The form is pre-filled from an
 * address_info parcel, and AddressReqImpl sends the save or delete request. Both actions post
 * "address_edit" on EventBus and close the screen on success. A failure only shows the error
 * message.
 */
package com.ixvinix.orders.activity.address

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.ixvinix.orders.R
import com.ixvinix.orders.impl.AddressReqImpl
import com.ixvinix.orders.model.Address
import com.gyf.barlibrary.ImmersionBar
import com.aldenex.lib.utils.InputUtils
import com.aldenex.lib.utils.StringUtil

import org.greenrobot.eventbus.EventBus

/**
 * 创建或者编辑收货地址
 */
@Route(path = "/address/activity/edit")
class EditAddressActivity : BasisActivity() {

    private var titlebar: LinearLayout? = null

    @JvmField
    @Autowired(name = "person_uid")
    var uid: String? = null

    @JvmField
    @Autowired(name = "address_id")
    var addressId: String? = null

    /**
     * One request helper serves the whole screen. Its edit and delete callbacks are set again on
     * every press of save or delete.
     */
    private var addressReqImpl = AddressReqImpl()
    private var isDefault = false   //是否设置为默认

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)  //适配 Flyme 系统
                .init()
    }

    override fun findView() {
        super.findView()
        titlebar = findId(R.id.titlebar) as LinearLayout?
    }

    override fun getLayoutId(): Int {
        return R.layout.order_activity_edit
    }

    override fun initView() {
        // Injection runs here, not in findView as on the order screens, because the edit/add test
        // a few lines down reads addressId.
        BARouter.inject(this)
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        // A non-empty address_id means edit mode. Null or "" means adding a new address.
        var title = if(addressId != null && !TextUtils.isEmpty(addressId)) {
            getString(R.string.order_address_edit_title)
        } else {
            getString(R.string.order_address_add_title)
        }
        setBaseTitle(title, R.color.deep_black)
        //设置沉浸式背景
        titlebar?.setBackgroundColor(Color.TRANSPARENT)
        //初始化输入框监听
        InputUtils().checkInputEmpty(3, findViewById(R.id.save)
                , findViewById(R.id.contact_name)
                , findViewById(R.id.contact_phone)
                , findViewById(R.id.contact_addr))
        //设置默认/删除按钮显示的状态
        if(addressId != null && !TextUtils.isEmpty(addressId)) {
            // In edit mode the default toggle is hidden, so isDefault keeps whatever initData read
            // from the parcel. Delete is only offered for an existing address.
            findViewById<TextView>(R.id.address_default).visibility = View.GONE
            findViewById<TextView>(R.id.address_delete).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.address_default).visibility = View.VISIBLE
            findViewById<TextView>(R.id.address_delete).visibility = View.GONE
        }
        //更改默认按钮被点击
        findViewById<TextView>(R.id.address_default).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each tap flips the flag and the button's selected state together. For example,
                // two taps from unselected bring it back to unselected and "0".
                isDefault = !isDefault
                findViewById<TextView>(R.id.address_default).isSelected = isDefault
            }
        })
        //保存按钮被点击
        findViewById<TextView>(R.id.save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onEditAddress()
            }
        })
        //删除按钮被点击
        findViewById<TextView>(R.id.address_delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onDeleteAddress()
            }
        })
    }

    override fun initData() {
        // The parcel's defaultaddress string seeds the toggle, so an edited address keeps its
        // default status unless it is changed.
        isDefault = StringUtil.isTrue(getAddress()?.defaultaddress)
        findViewById<TextView>(R.id.address_default).isSelected = isDefault
        findViewById<EditText>(R.id.contact_name).setText(getAddress()?.username)
        // This puts the cursor after the pre-filled name, so a 5-character name puts it at 5. With
        // no parcel the length is 0.
        findViewById<EditText>(R.id.contact_name).setSelection(getAddress()?.username?.length ?: 0)
        findViewById<EditText>(R.id.contact_phone).setText(getAddress()?.phone)
        findViewById<EditText>(R.id.contact_addr).setText(getAddress()?.address ?: null)
    }

    //获取收货地址
    private fun getAddress(): Address? {
        // The parcel is read again on every call. initData and onEditAddress each call this
        // several times, and every call returns the same extra.
        return intent.getParcelableExtra<Address>("address_info")
    }

    //添加或者编辑收货地址
    private fun onEditAddress() {
        var address = Address().apply {
            // Without an address_info parcel, addressid is sent as an empty string, and a null uid
            // is sent the same way.
            addressid = getAddress()?.addressid ?: ""
            userid = uid ?: ""
            username = findViewById<EditText>(R.id.contact_name).text.toString().trim()
            phone = findViewById<EditText>(R.id.contact_phone).text.toString().trim()
            this.address = findViewById<EditText>(R.id.contact_addr).text.toString().trim()
            // The flag goes out as "1" or "0". One tap from an unselected toggle sends "1".
            defaultaddress = if(isDefault) "1" else "0"
        }
        // The request is sent with the address converted to a string map. The callback registered
        // next shows the result and closes the screen on success.
        addressReqImpl.onEditAddress(this, address.mapParams as HashMap<String, String>)
        addressReqImpl.setEditAddressCallback(object : InterfacesCallback<Address>() {
            override fun _onNext(data: Address?) {
                super._onNext(data)
                // This repeats the edit/add test from initView, so the toast says "edited" or
                // "added" to match the title.
                var message = getString(
                        if(addressId != null && !TextUtils.isEmpty(addressId)) {
                            R.string.order_address_edit_success
                        } else {
                            R.string.order_address_add_success
                        })
                com.base.app.util.BToast.show(this@EditAddressActivity, message)
                // Posts the plain string "address_edit" so subscribers can refresh their address
                // lists. The delete path posts the same event.
                EventBus.getDefault().post("address_edit")
                finish()
            }

            override fun _onError(message: String) {
                super._onError(message)
                // On failure the screen stays open with its input kept, so the user can retry.
                com.base.app.util.BToast.show(this@EditAddressActivity, message, false)
            }
        })
    }

    //删除收货地址
    private fun onDeleteAddress() {
        // Nothing is sent when there is no address id. In that case the delete button is hidden
        // anyway.
        if(StringUtil.isEmpty(addressId)) {
            return
        }
        // The owner id comes from the stored user, not from the person_uid extra used when saving.
        // It falls back to an empty string if no user is stored.
        addressReqImpl.onDeleteAddress(this, BSPUtils.getUser(this)?.id ?: "", addressId ?: "")
        addressReqImpl.setDeleteAddressCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                var message = getString(R.string.order_address_del_success)
                com.base.app.util.BToast.show(this@EditAddressActivity, message)
                EventBus.getDefault().post("address_edit")
                // The screen only closes once deletion succeeds. The editor screen and the list
                // refresh share the same event string.
                finish()
            }

            override fun _onError(message: String) {
                super._onError(message)
                com.base.app.util.BToast.show(this@EditAddressActivity, message, false)
            }
        })
    }

}
