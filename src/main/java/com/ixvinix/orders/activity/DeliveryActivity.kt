/*
 * Collects a waybill number and an express company for the order in tradeSn, then submits a
 * delivery confirmation through OrderReqImpl. The company is chosen on a separate routed screen.
 * The choice comes back as a BEventBundle with code "express_company", which onEventMainThread
 * stores in expressCompany and shows on the menu label. On submit, both inputs are checked before
 * the request is sent. Success posts "order_refresh" on EventBus and closes the screen; an error
 * shows its message and keeps the screen open.
 */
package com.ixvinix.orders.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.util.BARouter
import com.base.app.util.BEventBundle
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetHorizontalMenu
import com.ixvinix.orders.R
import com.ixvinix.orders.impl.OrderReqImpl
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

@Route(path = "/order/activity/delivery")
class DeliveryActivity : BasisActivity() {

    /**
     * Filled from the "order_trade_sn" extra by BARouter.inject in initView; a null value is sent
     * as "" when submitting.
     */
    @JvmField
    @Autowired(name = "order_trade_sn")
    var tradeSn: String? = null

    private var orderReqImpl = OrderReqImpl()

    /**
     * Stays null until an "express_company" event arrives, and submitting is refused while it is
     * null or empty.
     */
    private var expressCompany: String? = null


    override fun initView() {
        // Runs before the listeners are set, so tradeSn is populated before any submit can happen.
        BARouter.inject(this)
        setBaseTitle(getString(R.string.order_delivery))
        findViewById<BasisWidgetHorizontalMenu>(R.id.express_company)?.setOnViewClickListener(object : BasisWidgetHorizontalMenu.OnViewClickListener{
            override fun onViewClicked(view: View) {
                BARouter.build("/order/activity/expressCompany").navigation()
            }
        })
        findViewById<TextView>(R.id.submit)?.setOnClickListener {
            onComfirmDelivery()
        }
    }


    fun onComfirmDelivery(){
        // TextUtils.isEmpty only checks length, so a number made only of spaces passes this check.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.express_no).text.toString())){
            BToast.show(this, getString(R.string.order_input_express_no),false)
            return
        }
        if (TextUtils.isEmpty(expressCompany)){
            BToast.show(this, getString(R.string.order_select_express_company),false)
            return
        }
        orderReqImpl?.onConfirmDelivered(this,tradeSn ?: "", findViewById<EditText>(R.id.express_no).text.toString(), expressCompany ?: "")
        // Each submit registers a new callback object on the same orderReqImpl instance.
        orderReqImpl?.setConfirmDeliveredCallback(object : InterfacesCallback<String>(){
            override fun _onNext(data: String?) {
                super._onNext(data)
                BToast.show(this@DeliveryActivity, getString(R.string.order_delivered_success))
                // Posts the plain string "order_refresh" on the default EventBus before the screen
                // finishes.
                EventBus.getDefault().post("order_refresh")
                finish()
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@DeliveryActivity, message, false)
            }
        })
    }
    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        if (event is BEventBundle){
            val data = event.intent
            when(event.eventCode){
                "express_company" ->{
                    // If the extra is missing, expressCompany becomes null, the label is set to
                    // null, and submitting stays blocked.
                    expressCompany = data.getStringExtra("order_express_company")
                    findViewById<BasisWidgetHorizontalMenu>(R.id.express_company)?.setLabel(expressCompany)
                }
            }
        }
    }




    override fun getLayoutId(): Int {
        return R.layout.order_activity_delivery
    }

    override fun initData() {

    }
}
