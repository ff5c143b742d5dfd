/*
 * Shows the payment-success screen for an order. The seller uid, trade serial and status arrive as
 * router extras, injected in findView. The user can open the order-detail route with the same
 * serial and status. The user can also send the seller an IM message about the order, after which
 * a confirmation toast appears.
 */
package com.ixvinix.orders.activity.generate

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BToast
import com.ixvinix.im.conn.IMClient
import com.ixvinix.im.model.IMMessageOverall
import com.ixvinix.orders.R
import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar

import kotlin.jvm.JvmField

@Route(path = "/order/activity/paySuccess")
class PaySuccessActivity : BasisActivity() {

    /**
     * Filled by BARouter.inject from the "person_uid" extra and used as the IM recipient; it is
     * null if the extra was absent.
     */
    @JvmField
    @Autowired(name = "person_uid")
    var sellerUid: String? = null

    @JvmField
    @Autowired(name = "order_trade_sn")
    var tradeSn: String? = null

    @JvmField
    @Autowired(name = "order_status")
    var orderStatus: String? = null

    private var titlebar: LinearLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.order_pay_success
    }

    override fun initStatusBar() {
        ImmersionBar.with(this@PaySuccessActivity)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)
                .init()
    }

    override fun findView() {
        super.findView()

        // Fills the three @Autowired fields from the Intent extras; the click handlers set up in
        // initView read them at tap time.
        BARouter.inject(this@PaySuccessActivity)

        titlebar = findViewById<LinearLayout>(R.id.titlebar)
    }

    override fun initView() {
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)

        val baseTitleString = getString(R.string.order_pay_success)
        setBaseTitle(baseTitleString, R.color.deep_black)

        // A colour of zero is fully transparent, so the title bar shows whatever lies behind it.
        titlebar?.setBackgroundColor(0)

        findViewById<TextView>(R.id.order_notice_delivery_label)?.let {
            it.text = getString(R.string.order_notice_delivery_label, "抖价")
        }

        findViewById<TextView>(R.id.order_notice_business_status_label)?.let {
            it.text = getString(R.string.order_notice_business_status_label, "抖价")
        }

        // Order detail receives the same status and serial this screen was given, so either one
        // may be null if its extra was missing.
        findViewById<TextView>(R.id.scan_order_detail)?.let { it ->
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    BARouter.build("/order/activity/orderDetail")
                            .withString("order_status", orderStatus)
                            .withString("order_trade_sn", this@PaySuccessActivity.tradeSn)
                            .navigation()
                }
            })
        }

        findViewById<TextView>(R.id.remain_seller_delivery)?.let { it ->
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    sendOrderIMMessage()
                    BToast.show(this@PaySuccessActivity, getString(R.string.order_remain_seller_delivery))
                }
            })
        }
    }

    /**
     * Builds one IM payload and sends it as JSON. Each field under message is set through safe
     * calls. If IMMessageOverall leaves message, user or content null, those assignments are
     * skipped without error.
     */
    private fun sendOrderIMMessage() {
        val messageOverall = IMMessageOverall()
        val openFireUser = BSPUtils.getUser(this@PaySuccessActivity)
        messageOverall.from = openFireUser?.id
        messageOverall.to = sellerUid
        messageOverall.message?.user?.avatar = BSPUtils.getUser(this@PaySuccessActivity)?.userAvatar
        messageOverall.message?.user?.name = BSPUtils.getUser(this@PaySuccessActivity)?.userName
        messageOverall.message?.user?.userid = BSPUtils.getUser(this@PaySuccessActivity)?.userId
        messageOverall.message?.type = 2.toString()
        messageOverall.message?.send = 1
        messageOverall.message?.content?.orderID = this@PaySuccessActivity.tradeSn
        messageOverall.message?.content?.orderStatus = orderStatus
        messageOverall.message?.timestamp = System.currentTimeMillis()
        // If IMClient.init returns null, nothing is sent, yet the click handler still shows its
        // confirmation toast.
        val imClient = IMClient.init(this@PaySuccessActivity)
        imClient?.sendMessage(Gson().toJson(messageOverall))
    }

    override fun initData() {}
}
