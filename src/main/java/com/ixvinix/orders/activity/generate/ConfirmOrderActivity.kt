/*
 * Confirms the purchase of one item passed in the launching intent, lets the buyer pick a delivery
 * address or switch to a no-delivery order, then creates the order on the server and pays it by
 * balance, Alipay or WeChat. findView binds views and injects route extras, initView wires the
 * listeners and registers the WeChat result receiver, and initData fills prices, starts a
 * ten-minute countdown and loads addresses. The confirm button opens the pay-method dialog, and
 * onPaid records currentPayMethod; Alipay and WeChat go straight to onCreateOrder, while balance
 * payment goes through the base class's verifyPayPwd. The create-order callback stores the
 * returned trade number in the params of the chosen method. Each pay result ends in
 * paySuccessCallback or payFailCallback, both of which navigate away and finish; isVirtual and
 * currentPayMethod are the state shared by all these steps.
 */
package com.ixvinix.orders.activity.generate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.callback.InterfacesCallback
import com.base.app.consts.BConsts
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BDialogAlertsSinglebtn
import com.base.app.util.BGlide
import com.base.app.util.BPayCallbackConsts
import com.base.app.util.BToast
import com.ixvinix.im.conn.IMClient
import com.ixvinix.orders.R
import com.ixvinix.orders.impl.AddressReqImpl
import com.ixvinix.orders.impl.OrderPayImpl
import com.ixvinix.orders.impl.OrderReqImpl
import com.ixvinix.orders.model.Address
import com.ixvinix.orders.model.OrderAliPayParams
import com.ixvinix.orders.model.OrderBalancesPayParams
import com.ixvinix.orders.model.OrderProduction
import com.ixvinix.orders.model.OrderWechatPayParams
import com.ixvinix.orders.model.SubmitOrderParams
import com.ixvinix.orders.widget.PayMethodDialog
import com.ixvinix.orders.widget.PayMethodDialog.Method
import com.ixvinix.orders.widget.WidgetAddressSendMerge
import com.ixvinix.wallet.activity.AbstractWalletPayActivity
import com.ixvinix.wallet.widget.DialogInputPayPwd
import com.zalrelin.contact.time.model.ProjectDetail
import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.pay.utils.wepay.WePayUtils
import com.aldenex.lib.utils.IPAddressUtils
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.widget.AngleImageView

import java.text.DecimalFormat

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException

@Route(path = "/order/activity/orderConfirm")
class ConfirmOrderActivity : AbstractWalletPayActivity() {

    /**
     * Filled by BARouter.inject in findView from the "person_uid" route extra; used as the buyer
     * id for address loading, order creation, the balance payment and the address edit screen.
     */
    @Autowired(name = "person_uid")
    @JvmField
    var userId: String? = null

    /**
     * Read again from the intent on every access, so it is null whenever the "production_detail"
     * extra is missing; every price read then falls back to "0" through emptyExtra.
     */
    private val measureInfo: ProjectDetail?
        get() = intent?.getSerializableExtra("production_detail") as ProjectDetail?

    private var orderReqImpl = OrderReqImpl()//下单
    private var addressReqImpl = AddressReqImpl()//加载地址列表
    private var orderPayImpl = OrderPayImpl()//订单支付
    /**
     * Started in initData, cancelled when the pay-method dialog opens and again in onDestroy.
     */
    private var timeDown: TimerDown? = null
    /**
     * Bound to the treasure_postage view, which is reused here as the countdown label; the freight
     * amount is shown in treasurePostage, bound to treasure_postage_price.
     */
    private var downTimer: TextView? = null
    private var alertDialog: BDialogAlertsSinglebtn? = null
    private var paymethodDialog: PayMethodDialog? = null
    /**
     * The three pay-param objects are fields so that the trade number written in the create-order
     * callback is still there for the pay callbacks and the broadcast receiver that run later.
     */
    private var balancesPayParams = OrderBalancesPayParams()//余额支付参数
    private var wechatPayParams = OrderWechatPayParams()//微信支付参数
    var aliPayParams = OrderAliPayParams()//支付宝支付参数
    private var treasureInfo: RelativeLayout? = null
    private var treasureLogo: AngleImageView? = null
    private var treasureTitle: TextView? = null
    private var treasurePrice: TextView? = null
    private var treasurePostage: TextView? = null
    private var treasureStatus: TextView? = null
    private var titlebar: LinearLayout? = null
    private var treasureInventory: TextView? = null
    /**
     * Set in onPaid before the order is created and read in the create-order callback to pick the
     * payment path; it defaults to balance payment.
     */
    private var currentPayMethod: Method = Method.BALANCES

    override fun getLayoutId(): Int {
        return R.layout.order_activity_confirm
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)
                .init()
    }

    override fun findView() {
        super.findView()
        // Injection must run before anything reads userId; it happens here, before initView and
        // initData use it.
        BARouter.inject(this)
        titlebar = findId(R.id.titlebar) as LinearLayout?
        downTimer = findId(R.id.treasure_postage) as TextView?
        treasureStatus = findId(R.id.treasure_status) as TextView?
        treasureInfo = findId(R.id.treasure_info) as RelativeLayout?
        treasureLogo = findId(R.id.treasure_logo) as AngleImageView?
        treasureTitle = findId(R.id.treasure_title) as TextView?
        treasurePrice = findId(R.id.treasure_price) as TextView?
        treasurePostage = findId(R.id.treasure_postage_price) as TextView?
        treasureInventory = findId(R.id.treasure_inventory) as TextView?
        treasureInventory?.visibility = View.GONE
    }

    override fun initView() {

        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.order_buy_treasure), R.color.deep_black)
        titlebar?.setBackgroundColor(Color.TRANSPARENT)
        treasureStatus?.visibility = View.GONE
        treasureInfo?.setBackgroundColor(resources.getColor(R.color.white))
        // The cast only succeeds when treasure_info exists in the layout with margin layout
        // params.
        val params = treasureInfo?.layoutParams
        (params as ViewGroup.MarginLayoutParams).topMargin = 0
        treasureInfo?.setLayoutParams(params)
        // Starting text matches the 10-minute duration that initData gives the countdown.
        downTimer?.text = getString(R.string.order_confirm_timer, "10:00")
        downTimer?.textSize = 16f
        downTimer?.setTextColor(resources.getColor(R.color.base_treasure_controller_active_normal))
        downTimer?.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.order_timer_logo, 0, 0, 0)
        downTimer?.compoundDrawablePadding = LibDevice.dp2px(this, 6f)
        findViewById<TextView>(R.id.assure_business)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Toggles the no-delivery mode. When it is switched on, freight shows 0.0 and
                // every address loses its default flag, so none is selected. When it is switched
                // off, the first address becomes the default again and the item's freight is
                // shown.
                isVirtual = isVirtual.not()
                findViewById<TextView>(R.id.assure_business).isSelected = isVirtual
                findViewById<LinearLayout>(R.id.postage_layout).isEnabled = !isVirtual
                if (isVirtual.not()) {
                    findViewById<WidgetAddressSendMerge>(R.id.address_merge).setDefaultAddressOnPosition(0)
                    if (measureInfo != null) {
                        treasurePostage?.text = StringUtil.exePriceByServer(StringUtil.emptyExtra(measureInfo?.videoSource?.videoFreight, "0"))
                    }
                } else {
                    treasurePostage?.text = "${0.0}"
                    val widgetAddressSendMerge = findViewById<WidgetAddressSendMerge>(R.id.address_merge)
                    val mAddresses = widgetAddressSendMerge.getAddresses()
                    if (mAddresses != null) {
                        mAddresses.forEach {
                            it.defaultaddress = "0"
                        }
                        widgetAddressSendMerge.notifyDataChanged()
                    }
                }
                if (measureInfo != null) {
                    val actual_price = findViewById<TextView>(R.id.actual_price)
                    if (actual_price != null) {
                        // Total is price plus freight unless isVirtual is set. For example, price
                        // "100" and freight "10" give 110.0 before exePriceByServer formats it, or
                        // 100.0 for a no-delivery order.
                        actual_price.text = StringUtil.exePriceByServer(StringUtil.emptyExtra(measureInfo?.videoSource?.videoPrice, "0").toDouble() + (if (isVirtual) "0" else StringUtil.emptyExtra(measureInfo?.videoSource?.videoFreight, "0")).toDouble())
                    }
                }
            }

        })
        findViewById<WidgetAddressSendMerge>(R.id.address_merge).setOnViewClickListener(object : WidgetAddressSendMerge.OnViewClickListener {

            // The address widget asks for a reload here, for example from its failed-loading
            // state.
            override fun onLoadingAddress(view: View) {
                onLoadAddress()
            }

            override fun onAddAddress(view: View) {//添加地址
                BARouter.build("/address/activity/edit")
                        .withString("person_uid", userId)
                        .navigation()
            }

            // Opens the edit screen with the whole address and its id so it can be changed.
            override fun onItemClicked(view: View, position: Int) {
                val bundle = Bundle()
                bundle.putParcelable("address_info", findViewById<WidgetAddressSendMerge>(R.id.address_merge).getAddressOnPosition(position))
                BARouter.build("/address/activity/edit")
                        .with(bundle)
                        .withString("person_uid", userId)
                        .withString("address_id", findViewById<WidgetAddressSendMerge>(R.id.address_merge).getAddressOnPosition(position).addressid)
                        .navigation()
            }

            override fun onItemSelected(view: View, position: Int) {
                // Choosing an address always turns off no-delivery mode, restores the freight and
                // recomputes the total in the same way as the toggle above.
                isVirtual = false
                findViewById<WidgetAddressSendMerge>(R.id.address_merge).setDefaultAddressOnPosition(position)

                findViewById<TextView>(R.id.assure_business).isSelected = isVirtual
                findViewById<LinearLayout>(R.id.postage_layout).isEnabled = !isVirtual
                if (measureInfo != null) {
                    treasurePostage?.text = StringUtil.exePriceByServer(StringUtil.emptyExtra(measureInfo?.videoSource?.videoFreight, "0"))
                    val actual_price = findViewById<TextView>(R.id.actual_price)
                    if (actual_price != null) {
                        actual_price.text = StringUtil.exePriceByServer(StringUtil.emptyExtra(measureInfo?.videoSource?.videoPrice, "0").toDouble() + (if (isVirtual) "0" else StringUtil.emptyExtra(measureInfo?.videoSource?.videoFreight, "0")).toDouble())
                    }
                }
            }
        })
        //确认下单
        findViewById<TextView>(R.id.order_confirm)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //显示支付方式
                showPayMethodDialog(0)
            }
        })
        // Listens for the WeChat payment result broadcast; a registration failure is only printed,
        // and onDestroy unregisters in the same guarded way.
        filter = IntentFilter(BConsts.WECHAT_PAY_BROADCAST_ACTION)
        try {
            registerReceiver(broadcastReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initData() {
        // treasureLogo must have been found in findView, or the !! throws; an empty URL is passed
        // when the item has no surface image.
        BGlide.getInstance().loadImage(this, treasureLogo!!,
                if (measureInfo?.videoSource?.videoSurface != null)
                    measureInfo?.videoSource?.videoSurface as String
                else
                    ""
        )
        treasureTitle?.text = measureInfo?.videoSource?.desc
        treasurePrice?.text = StringUtil.exePriceByServer(StringUtil.emptyExtra(measureInfo?.videoSource?.videoPrice, "0"))
        treasurePostage?.text = StringUtil.exePriceByServer(StringUtil.emptyExtra(measureInfo?.videoSource?.videoFreight, "0"))
        val actual_price = findViewById<TextView>(R.id.actual_price)
        if (actual_price != null) {
            actual_price.text = StringUtil.exePriceByServer(StringUtil.emptyExtra(measureInfo?.videoSource?.videoPrice, "0").toDouble() + (if (isVirtual) "0" else StringUtil.emptyExtra(measureInfo?.videoSource?.videoFreight, "0")).toDouble())
        }

        // 10 * 60 * 1000 = 600000 ms, ticking once per second, so the label counts down from
        // 10:00.
        timeDown = TimerDown(this, 10 * 60 * 1000L, 1000)
        timeDown?.start()
        onLoadAddress()
    }

    /**
     * 加载地址列表
     */
    fun onLoadAddress() {
        // Puts the widget into its loading state before the request is issued.
        findViewById<WidgetAddressSendMerge>(R.id.address_merge).setStatus(WidgetAddressSendMerge.AddressType.LOAD)
        addressReqImpl.setLoadAddressListCallback(object : InterfacesCallback<ArrayList<Address>>() {
            override fun _showLoading(): Boolean {
                return false
            }

            override fun _onNext(data: ArrayList<Address>?) {
                super._onNext(data)
                // A null list shows the no-address state; any non-null list, even an empty one, is
                // handed to the widget.
                if (data != null) {
                    findViewById<WidgetAddressSendMerge>(R.id.address_merge).addAllAddress(data)
                } else {
                    findViewById<WidgetAddressSendMerge>(R.id.address_merge).setStatus(WidgetAddressSendMerge.AddressType.NON)
                }
            }

            override fun _onError(message: String) {
                super._onError(message)
                findViewById<WidgetAddressSendMerge>(R.id.address_merge).setStatus(WidgetAddressSendMerge.AddressType.FAIL)
            }
        })
        // A missing userId is sent as an empty string.
        addressReqImpl.onLoadAddressList(this, userId ?: "")
    }


    /**
     * 下单
     */
    fun onCreateOrder() {
        // Closes the pay-method dialog, which is still showing when Alipay or WeChat is chosen.
        paymethodDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
        // Delivery orders need at least one loaded address; a null or empty list stops here with a
        // toast. No-delivery orders skip the check.
        if (isVirtual.not()) {
            if (findViewById<WidgetAddressSendMerge>(R.id.address_merge).getAddresses() == null) {
                BToast.show(this, "请添加地址", false)
                return
            } else {
                val null1 = findViewById<WidgetAddressSendMerge>(R.id.address_merge).getAddresses()
                if ((null1?.size ?: 0) <= 0) {
                    BToast.show(this, "请添加地址", false)
                    return
                }
            }
        }
        var gson: Gson
        //创建提交订单参数
        val params = SubmitOrderParams()
        // "2" marks a no-delivery order and "1" an order with shipping.
        params.paymentType = (if (isVirtual) "2" else "1")
        params.userId = userId

        params.payment = (StringUtil.emptyExtra(measureInfo?.videoSource?.videoPrice, "0").toLong() + (if (isVirtual) 0L else StringUtil.emptyExtra(measureInfo?.videoSource?.videoFreight, "0").toLong())).toString()
        params.postFee = if (isVirtual) "0" else StringUtil.emptyExtra(measureInfo?.videoSource?.videoFreight, "0")
        params.otherUserId = measureInfo?.videoSource?.userId
        params.buyerNike = BSPUtils.getUser(this)?.userName
        if (isVirtual) {
            params.orderShipping.receiverName = ("")
            params.orderShipping.receiverPhone = ("")
            params.orderShipping.receiverMobile = ("")
            params.orderShipping.receiverZip = ("")
        } else {
            //收货信息
            val null1 = findViewById<WidgetAddressSendMerge>(R.id.address_merge).getAddressOnDefault()
            params.orderShipping.receiverName = (null1?.username)
            params.orderShipping.receiverPhone = (null1?.phone)
            params.orderShipping.receiverMobile = (null1?.phone)
            params.orderShipping.receiverAddress = (null1?.address)
            params.orderShipping.receiverZip = ("")
        }
        //下单参数
        val production = OrderProduction()
        production.itemId = measureInfo?.videoSource?.id
        production.num = "1"
        production.title = measureInfo?.videoSource?.desc
        production.price = StringUtil.emptyExtra(measureInfo?.videoSource?.videoPrice, "0")
        production.totalFee = StringUtil.emptyExtra(measureInfo?.videoSource?.videoFreight, "0")
        production.picPath = (measureInfo?.videoSource?.videoSurface)
        params.orderItems.clear()
        params.orderItems.add(production)
        gson = Gson()
        val orderParams = gson.toJson(params)
        orderReqImpl.onCreateOrder(this, orderParams)
        orderReqImpl.setCreateOrderCallback(object : InterfacesCallback<String>() {
            // On success the data is taken as the new trade number. A refresh event is posted, and
            // the number is stored in the params of the method chosen in onPaid before that
            // payment is started.
            override fun _onNext(data: String?) {
                super._onNext(data)
                EventBus.getDefault().post("order_refresh")
                when (currentPayMethod) {
                    Method.BALANCES -> {//余额支付
                        balancesPayParams.outtradeno = data
                        inputPayPwd(0, balancesPayParams.outtradeno)
                    }
                    Method.ALIPAY -> {//支付宝支付
                        aliPayParams.tradeNo = data
                        onAliPayInSystem()
                    }
                    Method.WECHAT -> {//微信支付
                        wechatPayParams.tradeNo = data
                        onWechatPayInSystem()
                    }
                }
            }

            // On failure only a toast is shown and the screen stays open, so the buyer can try
            // again.
            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@ConfirmOrderActivity, message, false)
            }
        })
    }

    /**
     * 显示支付方式Dialog
     */
    fun showPayMethodDialog(position: Int) {
        // Same address check as onCreateOrder, so a delivery order without addresses never reaches
        // the dialog.
        if (isVirtual.not()) {
            if (findViewById<WidgetAddressSendMerge>(R.id.address_merge).getAddresses() == null) {
                BToast.show(this, "请添加地址", false)
                return
            } else {
                val null1 = findViewById<WidgetAddressSendMerge>(R.id.address_merge).getAddresses()
                if ((null1?.size ?: 0) <= 0) {
                    BToast.show(this, "请添加地址", false)
                    return
                }
            }
        }
        // The countdown stops as soon as the dialog opens, and nothing in this class restarts it.
        timeDown?.cancel()
        // The dialog is created once and reused, but its listener is replaced on every show so
        // that it carries the current position.
        if (paymethodDialog == null) {
            paymethodDialog = PayMethodDialog.getAlertDialog(this)
        }
        paymethodDialog?.show()
        paymethodDialog?.setClickListener(object : PayMethodDialog.ClickListener {
            override fun onPay(method: Method) {
                onPaid(position, method)
            }
        })
    }

    private fun onPaid(position: Int, method: Method) {
        currentPayMethod = method
        when (method) {
        //余额支付
            Method.BALANCES -> {
                // Balance payment does not create the order here; it hands over to the base
                // class's password check, and the order is created through the onGenerateOrder
                // override.
                verifyPayPwd(0, true)
            }
            Method.ALIPAY,
            Method.WECHAT -> {
                onCreateOrder()
            }
        }
    }

    /**
     * Base-class hook that creates the order by calling onCreateOrder.
     */
    override fun onGenerateOrder(position: Int) {
        super.onGenerateOrder(position)
        onCreateOrder()
    }

    /**
     * Fills the balance params with the encrypted password, its key and the same
     * price-plus-freight total that the order used, then sends the payment.
     */
    override fun onPayOrder(position: Int, payPwdByEnctypt: String, secretKey: String, payPwdDialog: DialogInputPayPwd?) {
        super.onPayOrder(position, payPwdByEnctypt, secretKey, payPwdDialog)
        balancesPayParams.userid = userId
        balancesPayParams.password = payPwdByEnctypt
        balancesPayParams.key = secretKey
        balancesPayParams.totalfee = (StringUtil.emptyExtra(measureInfo?.videoSource?.videoPrice, "0").toLong() + (if (isVirtual) 0L else StringUtil.emptyExtra(measureInfo?.videoSource?.videoFreight, "0").toLong())).toString()
        onBalancesPayInSystem()
    }

    /**
     * 余额支付方法
     */
    private fun onBalancesPayInSystem() {
        // Success shows a toast and runs paySuccessCallback. An error shows the message and runs
        // payFailCallback, which already finishes the activity before the extra finish call.
        orderPayImpl.onBalancesPay(this, balancesPayParams.getMapParams())
        orderPayImpl.setBalancesPayCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                BToast.show(this@ConfirmOrderActivity, getString(R.string.order_pay_success))
                paySuccessCallback(balancesPayParams.outtradeno)
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@ConfirmOrderActivity, message, false)
                payFailCallback(balancesPayParams.outtradeno)
                finish()
            }
        })
    }

    /**
     * 支付宝支付方法
     */
    private fun onAliPayInSystem() {
        // Fills the Alipay request from the item, with the same whole-number total as the order.
        aliPayParams.body = "Example Shop Ltd."
        aliPayParams.subject = measureInfo?.videoSource?.desc
        aliPayParams.totalAmount = (StringUtil.emptyExtra(measureInfo?.videoSource?.videoPrice, "0").toLong() + (if (isVirtual) 0L else StringUtil.emptyExtra(measureInfo?.videoSource?.videoFreight, "0").toLong())).toString()
        orderPayImpl.onAlipay(this, aliPayParams.getMapParams())
        orderPayImpl.setAliPayCallback(OnAliPayInSystemCallback(this))
    }

    /**
     * 微信支付方法
     */
    private fun onWechatPayInSystem() {
        wechatPayParams.body = "主题"
        wechatPayParams.spbill_create_ip = IPAddressUtils.getIp(this)
        wechatPayParams.totalAmount = (StringUtil.emptyExtra(measureInfo?.videoSource?.videoPrice, "0").toLong() + (if (isVirtual) 0L else StringUtil.emptyExtra(measureInfo?.videoSource?.videoFreight, "0").toLong())).toString()
        BPayCallbackConsts.call_params = 0
        orderPayImpl.onWechatPay(this, wechatPayParams.getMapParams())
        orderPayImpl.setWechatPayCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                // The server reply must be a JSON array whose first object is passed to
                // WePayUtils. A parse error is only printed, and the final result arrives later
                // through broadcastReceiver.
                try {
                    val jsonObject = JSONArray(data)
                    val respones = jsonObject.getJSONObject(0)
                    WePayUtils.getInstance(this@ConfirmOrderActivity).toPay(respones)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // Request failure shows the message, opens the unpaid order detail and finishes.
            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@ConfirmOrderActivity, message, false)
                payFailCallback(wechatPayParams.tradeNo)
                finish()
            }
        })
    }


    /**
     * Cancelling the balance password entry counts as a failed payment, so the buyer lands on the
     * order detail.
     */
    override fun onBalancesPayCancel(tradeSn: String?) {
        super.onBalancesPayCancel(tradeSn)
        BToast.show(this, getString(R.string.order_pay_fail), false)
        payFailCallback(tradeSn)
    }
    /**
     * 支付成功反馈方法
     *
     * @param tradeSn
     */
    fun paySuccessCallback(tradeSn: String?) {
        // Posts a refresh and opens the success page with the seller's id and name and the trade
        // number. It then sends an order message through the IM client when init returns one, and
        // closes this screen.
        EventBus.getDefault().post("order_refresh")
        BARouter.build("/order/activity/paySuccess")
                .withString("person_uid", measureInfo?.videoSource?.userId)
                .withString("person_username", measureInfo?.videoSource?.userName)
                .withString("order_trade_sn", tradeSn)
                .withString("order_status", "2.1")
                .navigation()
        val client = IMClient.init(this)
        if (client != null) {
            client!!.sendOrderMessage(measureInfo?.videoSource?.userId, measureInfo?.userHead, measureInfo?.userName, measureInfo?.userNumberId, tradeSn, "2.1")
        }
        finish()
    }

    /**
     * 支付失败反馈方法
     */
    fun payFailCallback(tradeSn: String?) {
        // Opens the order detail for the trade number with the stored user's id, or "" when no
        // user is stored, and closes this screen.
        EventBus.getDefault().post("order_refresh")
        BARouter.build("/order/activity/orderDetail")
                .withString("order_trade_sn", tradeSn)
                .withString("order_status", "1.0")
                .withString("person_uid", BSPUtils.getUser(this)?.id ?: "")
                .navigation()
        finish()
    }


    /**
     * Reloads the address list when an "address_edit" event arrives; other events are left to the
     * base class.
     */
    override fun onEventMainThread(`object`: Any) {
        super.onEventMainThread(`object`)
        when (`object`) {
            is String -> {
                if (`object` == "address_edit") {
                    onLoadAddress()
                }
            }
        }
    }

    /**
     * 付款截止时间
     */
    class TimerDown(private val activity: ConfirmOrderActivity, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * When time runs out the label shows 00:00 and a single-button alert is shown. Its
         * navigation button closes the screen, so the order can no longer be confirmed.
         */
        override fun onFinish() {
            activity.downTimer?.text = activity.getString(R.string.order_confirm_timer, "00:00")
            if (activity.alertDialog == null) {
                activity.alertDialog = BDialogAlertsSinglebtn.getAlertDialog(activity)
            }
            activity.alertDialog?.shows()?.setCancel()?.setTitles(activity.getString(R.string.order_timeout))
            activity.alertDialog?.setAlertClickListener(object : BDialogAlertsSinglebtn.AlertClickListener {
                override fun onNavigative() {
                    activity.finish()
                }
            })
        }

        override fun onTick(millisUntilFinished: Long) {
            // Refreshes the label once per second with the remaining mm:ss.
            activity.downTimer?.text = activity.getString(R.string.order_confirm_timer, onTickTimer(millisUntilFinished))
        }

        /**
         * Example: 125000 ms gives 125 s; minutes formats as "02", seconds is 125 - 2 * 60 = 5,
         * formatted as "05", and the result is "02:05".
         */
        fun onTickTimer(millisUntilFinished: Long): String {
            val df = DecimalFormat("00")
            val minutes = df.format(millisUntilFinished / 1000 / 60)
            val seconds = df.format(millisUntilFinished / 1000 - minutes.toLong() * 60)
            return minutes + ":" + seconds
        }
    }

    override fun onDestroy() {
        // The timer is cancelled first so that no tick or finish callback touches the views of a
        // destroyed screen.
        timeDown?.cancel()
        timeDown = null
        super.onDestroy()
        try {
            // Unregistering is guarded in the same way as registration in initView, so a receiver
            // that was never registered only prints the exception.
            unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        filter = null
    }

    protected var filter: IntentFilter? = null
    protected var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Extras must be present, or the !! throws. A missing key reads as 0.
            val callbackType = intent.extras!!.getInt("callbackType")
            val result = intent.extras!!.getInt("result")
            if (!callbackType.equals("")) {
                // Only callbackType 0 with result 0 counts as success; any other pair is a
                // failure. Both outcomes use the WeChat trade number stored by the create-order
                // callback.
                if (callbackType == 0 && result == 0) {//支付成功
                    paySuccessCallback(wechatPayParams.tradeNo)
                } else {//支付失败
                    payFailCallback(wechatPayParams.tradeNo)
                }
            } else {
                val message = getString(result)
                BToast.show(context, message, false)
                payFailCallback(wechatPayParams.tradeNo)
                finish()
            }
        }
    }
    /**
     * True for no-delivery orders: no address is needed, freight is treated as zero and
     * paymentType is "2". The field is set when the object is constructed, so it is false before
     * any method runs.
     */
    private var isVirtual = false
}
