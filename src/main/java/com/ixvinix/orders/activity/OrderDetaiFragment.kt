/*
 * Shows one order's detail screen: it reads the injected trade serial number, fetches that order
 * from the server, and fills the status header, counterparty, address, product, price and timeline
 * views from the result. The loaded OrderDetail sits in one field that every click handler,
 * payment override and fillToUI read, so taps do nothing and payments fall back to empty or "0"
 * values until a load has succeeded. Most of these places decide who the "other party" is the same
 * way: if the signed-in user's id equals the seller id, the viewer is the seller and the buyer's
 * fields are used, otherwise the seller's. The three payment overrides fill the parent's parameter
 * objects from the order and then call the parent's payment helpers. An "order_refresh" event
 * string repeats the fetch and redraws every view.
 */
package com.ixvinix.orders.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BDialogMultiSelect
import com.base.app.util.BGlide
import com.base.app.util.BToast
import com.ixvinix.im.conn.IMClentService
import com.ixvinix.im.model.IMChatBeforeBusiness
import com.ixvinix.orders.R
import com.ixvinix.orders.WidgetDetailOrderControllerView
import com.ixvinix.orders.WidgetDetailUpperOrderControllerView
import com.ixvinix.orders.fragment.AbstractOrderControllerFragment
import com.ixvinix.orders.http.OrderApiReq
import com.ixvinix.orders.model.OrderDetail
import com.ixvinix.wallet.widget.DialogInputPayPwd
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.aldenex.lib.utils.IPAddressUtils
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.TimeUtil
import com.aldenex.lib.widget.AngleImageView

/**
 * Registered under this router path so other screens can build it by path, with the extras below
 * supplied as navigation arguments.
 */
@Route(path = "/order/fragment/orderDetailFragment")
class OrderDetaiFragment : AbstractOrderControllerFragment() {
    @JvmField @Autowired(name = "order_trade_sn")
    var tradeSn : String ?= null

    @JvmField @Autowired(name = "order_status")
    var orderStatus : String ?= null

    /**
     * Null until the first successful load, and replaced on every reload; all handlers below check
     * or null-coalesce it.
     */
    var orderDetail : OrderDetail ?= null

    var multiDialog : BDialogMultiSelect ?= null

    override fun getLayoutId(): Int {
        return R.layout.order_activity_details
    }

    override fun findView() {
        super.findView()
        // Injects the @Autowired fields from the navigation arguments; tradeSn must be set before
        // onLoadOrderDetail builds its request.
        BARouter.inject(this@OrderDetaiFragment)
    }

    override fun initViewOnKotlin() {
        // Paired with unBindEvent in onDestroy; onEventMainThread below reacts to the
        // "order_refresh" string.
        bindEvent()

        setLazyLoad(false)

        //修改整个地址信息的可见性为隐藏
        val addressController = requireView().findViewById<LinearLayout>(R.id.address_controller)?.let {
            // The address block is hidden whatever the order holds, although fillToUI still writes
            // the receiver name, phone and address into it.
            it.visibility = View.GONE

            Unit
        }

        //设置担保交易文字
        val orderAssureBusiness = requireView().findViewById<TextView>(R.id.assure_business).let {
            // The guarantee label is formatted with a fixed argument and does not depend on the
            // loaded order.
            it.text = getString(R.string.order_guarantee_transaction, "抖价")
        }



        //跳转到视频商品详情页
        val gotoProductionDetail = requireView().findViewById<RelativeLayout>(R.id.treasure_info)?.let {
            it.setOnClickListener {
                // Taps before the order has loaded are ignored.
                if (orderDetail != null) {

                    // The product page opens unless StringUtil.isFalse reports the video status as
                    // false; in that case an "offline" toast is shown instead.
                    if(!StringUtil.isFalse(orderDetail?.videoStatus)){
                        // Passes an empty request number, list type "3", the product id and cover,
                        // the video URL (or "" when missing) and the current time in milliseconds.
                        ARouter.getInstance().build("/app/activity/projectDetailOnList3").withString("production_req_num", "")
                            .withString("production_id", orderDetail?.orderProduction?.productionId)
                            .withString("production_logo", orderDetail?.orderProduction?.picPath)
                            .withString("production_media_url", orderDetail?.videoUrl
                                ?: "")
                            .withString("production_media_list_type", "3")
                            .withLong("current_mills",System.currentTimeMillis()).navigation()
                    }else{
                        // getContext()!! throws if the fragment is no longer attached when the tap
                        // arrives.
                        BToast.show(getContext()!!, R.string.order_production_offline,false)
                    }
                }
            }
            // Makes the let block yield Unit, so the assigned value is Unit or null rather than a
            // listener result.
            Unit
        }

        //跳转到对方主页
        requireView().findViewById<AngleImageView>(R.id.user_avatar)?.let {
            it.setOnClickListener {
                if (orderDetail != null) {
                    // Opens the counterparty's homepage: for seller id "42" and signed-in id "42"
                    // the buyer's userId is sent, otherwise sellerUserId. If both ids are null,
                    // both become "" and compare equal, so the viewer is treated as the seller.
                    BARouter.build("/mine/activity/homepage")
                            .withString("person_uid", if (TextUtils.equals(orderDetail?.sellerUserId
                                            ?: "", BSPUtils.getUser(getContext()!!)?.id
                                            ?: "")) orderDetail?.userId
                                                ?: "" else orderDetail?.sellerUserId
                                                        ?: "")
                            .navigation()
                }
            }
        }

        //跳转到对方主页
        requireView().findViewById<TextView>(R.id.user_name)?.let {
            it.setOnClickListener {
                if (orderDetail != null) {
                    // Same counterparty rule as the avatar tap, so the name and the avatar lead to
                    // the same homepage.
                    BARouter.build("/mine/activity/homepage")
                            .withString("person_uid", if (TextUtils.equals(orderDetail?.sellerUserId
                                            ?: "", BSPUtils.getUser(getContext()!!)?.id
                                            ?: "")) orderDetail?.userId
                                                ?: "" else orderDetail?.sellerUserId
                                                        ?: "")
                            .navigation()
                }
            }
        }

        //与对方IM聊天
        requireView().findViewById<TextView>(R.id.chat)?.let {
            it.setOnClickListener {
                if (orderDetail != null) {
                    // The template describes the product for the chat; a missing price or postage
                    // becomes "0".
                    val chatTemplate = IMChatBeforeBusiness()
                    // belongToUid is always the seller, whichever side is viewing.
                    chatTemplate.belongToUid = orderDetail?.sellerUserId ?: ""
                    chatTemplate.goodsId = orderDetail?.orderProduction?.productionId
                    chatTemplate.goodsImage = orderDetail?.orderProduction?.picPath
                    chatTemplate.title = orderDetail?.orderProduction?.title
                    chatTemplate.price = StringUtil.emptyExtra(orderDetail?.orderProduction?.price, "0")
                    chatTemplate.freight = StringUtil.emptyExtra(orderDetail?.orderProduction?.postage, "0")
                    (ARouter.getInstance().build("/im/activity/IMClientService").navigation() as IMClentService).onChat(if (TextUtils.equals(orderDetail?.sellerUserId
                                    ?: "", BSPUtils.getUser(getContext()!!)?.id
                                    ?: "")) orderDetail?.userId ?: "" else orderDetail?.sellerUserId
                            ?: "",
                            if (TextUtils.equals(orderDetail?.sellerUserId
                                            ?: "", BSPUtils.getUser(getContext()!!)?.id
                                            ?: "")) orderDetail?.userAvatar ?: "" else orderDetail?.sellerUserAvatar
                                    ?: "",

                            if (TextUtils.equals(orderDetail?.sellerUserId
                                            ?: "", BSPUtils.getUser(getContext()!!)?.id
                                            ?: "")) orderDetail?.userName ?: "" else orderDetail?.sellerUsername
                                    ?: "",
                            if (TextUtils.equals(orderDetail?.sellerUserId
                                            ?: "", BSPUtils.getUser(getContext()!!)?.id
                                            ?: "")) orderDetail?.userNo ?: "" else orderDetail?.sellerUserNo
                                    ?: "",


                            if (TextUtils.equals(orderDetail?.sellerUserId
                                            ?: "", BSPUtils.getUser(getContext()!!)?.id
                                            ?: "")) null else chatTemplate
                    )
                }
            }
        }

        //跳转到物流信息界面
        requireView().findViewById<RelativeLayout>(R.id.order_logistics_info)?.let {
            it.setOnClickListener {
                if (orderDetail != null) {
                    // Opens logistics with the order's shipping code, which is passed even when
                    // null.
                    BARouter.build("/order/activity/logisticsInfo")
                            .withString("order_logicstic_express_no", orderDetail?.shippingCode)
                            .navigation()
                }
            }
        }

       //初始化订单状态操作的操作按钮
       requireView().findViewById<WidgetDetailOrderControllerView>(R.id.order_detail_controller)
            .setOnViewClickListener(OrderDetailViewClickListener(this))
    }

    override fun initDataOnKotlin() {
        // The first fetch runs here; later fetches come only from the "order_refresh" event.
        onLoadOrderDetail()

    }

    private fun onLoadOrderDetail() {
        // A null tradeSn is sent as "". Because of the ?. chain, nothing is subscribed and no
        // request runs if connOnKotlin returns null.
        OrderApiReq.connOnKotlin(getContext())?.onLoadOrderDetail(tradeSn
                ?: "")?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<OrderDetail>(getContext()) {
            // A loading indicator is shown while the request is running.
            override fun isShowLoading(): Boolean {
                return true
            }

            override fun onSuccees(t: NFBasisModel<OrderDetail>) {
                // The field is set before fillToUI because fillToUI reads only the field. A null
                // data value makes every view fall back to its default.
                orderDetail = t.data
                fillToUI()
            }

            // Failures are ignored: orderDetail keeps its previous value and the views are left as
            // they were.
            override fun onFailure(message: String, isNetWorkError: Boolean) {

            }

        })
    }


    /**
     * Rewrites every detail view from orderDetail, so a repeat call after a refresh replaces all
     * earlier values.
     */
    private fun fillToUI() {
        //商品业务类型
        requireView().findViewById<WidgetDetailUpperOrderControllerView>(R.id.order_upper_status)
                ?.let {
                    // A missing business type is shown as type "1".
                    it.setCurrentBusinessType(orderDetail?.businessType ?: "1")
                }

        //订单的状态
        when (orderDetail?.orderStatus ?: null) {
            "1.0" -> {
                //待付款,显示到付款的倒计时
                requireView().findViewById<WidgetDetailUpperOrderControllerView>(R.id.order_upper_status)?.let {
                    // Awaiting payment: the deadline is createTime + 600,000 ms (10 minutes). For
                    // example, a createTime of 1,000,000 gives 1,600,000. A missing createTime
                    // uses the current time, which shows the full 10 minutes. A non-numeric value
                    // makes toLong throw NumberFormatException.
                    var expiredTimesMills: Long = StringUtil.emptyExtra(orderDetail?.createTime, System.currentTimeMillis().toString()).toLong() + 10 * 60 * 1000
                    var formatRemainTime: String = TimeUtil.validTime(expiredTimesMills)

                    it.setCurrentRemainTime(formatRemainTime)

                }
            }
            "2.1" -> {
                //待配送,显示到发货倒计时
                requireView().findViewById<WidgetDetailUpperOrderControllerView>(R.id.order_upper_status)?.let {
                    var mills = StringUtil.emptyExtra(orderDetail?.paymentTime, System.currentTimeMillis().toString()).toLong()
                    // Awaiting shipment: the deadline is paymentTime + 172,800,000 ms (2 days). A
                    // missing paymentTime counts from now.
                    var expiredTimesMills: Long = mills + 2 * 24 * 60 * 60 * 1000
                    var formatRemainTime: String = TimeUtil.validTime(expiredTimesMills)

                    it.setCurrentRemainTime(formatRemainTime)


                }
            }
            "6.2",
            "6.3.1",
            "6.3.2",
            "6.3.2.1" -> {
                //申请退款中,显示到退款倒计时
                requireView().findViewById<WidgetDetailUpperOrderControllerView>(R.id.order_upper_status)?.let {
                    // All four refund states share one 2-day window that starts at refundTime.
                    var mills = StringUtil.emptyExtra(orderDetail?.refundTime, System.currentTimeMillis().toString()).toLong()
                    var expiredTimesMills: Long = mills + 2 * 24 * 60 * 60 * 1000
                    var formatRemainTime: String = TimeUtil.validTime(expiredTimesMills)

                    it.setCurrentRemainTime(formatRemainTime)
                }
            }
            "3.2" -> {
                //已发货,显示到确认收货倒计时
                if (StringUtil.isTrue(orderDetail?.businessType)) {
                    requireView().findViewById<RelativeLayout>(R.id.order_logistics_info).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.order_logistics_info).visibility = View.GONE
                }

                // Shows the shipping time in a Chinese year-month-day pattern. A missing
                // consignTime shows the current time.
                requireView().findViewById<TextView>(R.id.order_logistics_desc).text = TimeUtil.formatTime(StringUtil.emptyExtra(orderDetail?.consignTime, System.currentTimeMillis().toString()).toLong(), "yyyy年MM月dd日 HH:mm:ss")

                requireView().findViewById<WidgetDetailUpperOrderControllerView>(R.id.order_upper_status)?.let {


                    var mills = StringUtil.emptyExtra(orderDetail?.consignTime, System.currentTimeMillis().toString()).toLong()
                    // The receipt-confirmation deadline is consignTime + 864,000,000 ms (10 days).
                    var expiredTimesMills: Long = mills + 10 * 24 * 60 * 60 * 1000
                    var formatRemainTime: String = TimeUtil.validTime(expiredTimesMills)
                    it.setCurrentRemainTime(formatRemainTime)


                }
            }
            else ->{
            }
        }

        requireView().findViewById<WidgetDetailUpperOrderControllerView>(R.id.order_upper_status)
                ?.let {
                    // The close reason is set for every status; it is "" when the server gives
                    // none.
                    it.setCurrentBusinessCloseReason(orderDetail?.tradingClosedReason ?: "")
                }

        // The viewer's role decides which action buttons the controller offers: SELLS when the
        // signed-in id equals the seller id, otherwise BUYER.
        requireView().findViewById<WidgetDetailOrderControllerView>(R.id.order_detail_controller)
                .setUserType(if (TextUtils.equals(orderDetail?.sellerUserId
                        ?: "", BSPUtils.getUser(getContext()!!)?.id
                        ?: "")) WidgetDetailOrderControllerView.UserType.SELLS else WidgetDetailOrderControllerView.UserType.BUYER)

        requireView().findViewById<WidgetDetailOrderControllerView>(R.id.order_detail_controller)?.let {
            // A missing status is passed as "".
            it.setStatus(orderDetail?.orderStatus ?: "")
        }

        requireView().findViewById<WidgetDetailUpperOrderControllerView>(R.id.order_upper_status)
                ?.let {
                    it.setUserType(if (TextUtils.equals(orderDetail?.sellerUserId
                                    ?: "", BSPUtils.getUser(getContext()!!)?.id
                                    ?: "")) WidgetDetailUpperOrderControllerView.UserType.SELLS else WidgetDetailUpperOrderControllerView.UserType.BUYER)
                }

        requireView().findViewById<WidgetDetailUpperOrderControllerView>(R.id.order_upper_status)
                ?.let {
                    it.setStatus(orderDetail?.orderStatus ?: "")
                }



        //用户头像填充
        BGlide.getInstance().loadImage(getContext()!!, requireView().findViewById<AngleImageView>(R.id.user_avatar),
                if (TextUtils.equals(orderDetail?.sellerUserId ?: "", BSPUtils.getUser(getContext()!!)?.id ?: "")) orderDetail?.userAvatar
                        ?: "" else orderDetail?.sellerUserAvatar ?: "")

        //用户的用户名
        requireView().findViewById<TextView>(R.id.user_name)?.let {
            it.text = (if (TextUtils.equals(orderDetail?.sellerUserId
                            ?: "", BSPUtils.getUser(getContext()!!)?.id
                            ?: "")) orderDetail?.userName else orderDetail?.sellerUsername)
        }

        //提示extra信息
        requireView().findViewById<TextView>(R.id.chat)?.let {
            // When the viewer is the seller, the contact label uses the buyer wording; otherwise
            // it uses the seller wording.
            it.text = getString(R.string.order_contact_body,
                    getString(if (TextUtils.equals(orderDetail?.sellerUserId
                                    ?: "", BSPUtils.getUser(getContext()!!)?.id
                                    ?: "")) R.string.order_contact_body_buyer else R.string.order_contact_body_seller))
        }

        //收货人姓名
        requireView().findViewById<TextView>(R.id.receipt_name)?.let {
           it.text =  orderDetail?.orderAddress?.receiverName
        }

        //收货人手机
        requireView().findViewById<TextView>(R.id.receipt_phone)?.let {
           it.text =  orderDetail?.orderAddress?.receiverMobile
        }

        //收货人地址
        requireView().findViewById<TextView>(R.id.receipt_address)?.let {
          it.text =   orderDetail?.orderAddress?.receiverAddress
        }

        //商品封面
        BGlide.getInstance().loadImage(getContext()!!, requireView().findViewById<AngleImageView>(R.id.treasure_logo),
                orderDetail?.orderProduction?.picPath ?: "")
        requireView().findViewById<TextView>(R.id.treasure_title)?.let {
             it.text = orderDetail?.orderProduction?.title
        }

        requireView().findViewById<TextView>(R.id.treasure_price)?.let {
            it.text = StringUtil.exePriceByServer(StringUtil.emptyExtra(orderDetail?.payment, "0").toDouble() - StringUtil.emptyExtra(orderDetail?.postFee, "0").toDouble())
        }

        requireView().findViewById<TextView>(R.id.treasure_postage)?.let {
           it.text = StringUtil.exePriceByServer(StringUtil.emptyExtra(orderDetail?.postFee, "0"))
        }

        requireView().findViewById<TextView>(R.id.treasure_total_price)?.let {
            it.text = StringUtil.exePriceByServer(StringUtil.emptyExtra(orderDetail?.payment, "0"))
        }

        requireView().findViewById<TextView>(R.id.order_trade_sn)?.let {
            it.text = getString(R.string.order_trade_sn, orderDetail?.tradeSn
            )
        }

        requireView().findViewById<TextView>(R.id.order_pay_method)?.let {
            // "0" maps to WeChat and "1" to Alipay. Any other value, including null, is shown as
            // wallet.
            it.text = getString(R.string.order_pay_method, if (orderDetail?.payMethod == "0") {
                getString(R.string.order_pay_method_wechat)
            } else if (orderDetail?.payMethod == "1") {
                getString(R.string.order_pay_method_alipay)
            } else {
                getString(R.string.order_pay_method_wallet)
            })
        }

        requireView().findViewById<TextView>(R.id.order_create_time)?.let {
           it.text = getString(R.string.order_create_time, TimeUtil.formatTime(StringUtil.emptyExtra(orderDetail?.createTime, System.currentTimeMillis().toString()).toLong(), "yyyy-MM-dd HH:mm:ss"))
        }

        requireView().findViewById<TextView>(R.id.order_pay_time)?.let {
            // Payment time is hidden for statuses "1.0" and "7.7" and shown for all others.
            it.visibility = if (TextUtils.equals("1.0", orderDetail?.orderStatus) || TextUtils.equals("7.7", orderDetail?.orderStatus)) View.GONE else View.VISIBLE
            it.text = getString(R.string.order_pay_time, TimeUtil.formatTime(StringUtil.emptyExtra(orderDetail?.paymentTime, System.currentTimeMillis().toString()).toLong(), "yyyy-MM-dd HH:mm:ss"))
        }

        requireView().findViewById<TextView>(R.id.order_delivered_time)?.let {
            // Shipping time is hidden for "1.0", "7.7", "2.1" and "6.2".
            it.visibility = if (TextUtils.equals("1.0", orderDetail?.orderStatus) || TextUtils.equals("7.7", orderDetail?.orderStatus)
                    || TextUtils.equals("2.1", orderDetail?.orderStatus) || TextUtils.equals("6.2", orderDetail?.orderStatus
                            ?: null)
            ) View.GONE else View.VISIBLE

            it.text = getString(R.string.order_delivered_time, TimeUtil.formatTime(StringUtil.emptyExtra(orderDetail?.consignTime, System.currentTimeMillis().toString()).toLong(), "yyyy-MM-dd HH:mm:ss"))
        }

    }

    override fun onPayOrder(position: Int, payPwdByEnctypt: String, secretKey: String, payPwdDialog: DialogInputPayPwd?) {
        // The parent runs first; the balance parameters are then overwritten with the encrypted
        // password, key, user id and amount.
        super.onPayOrder(position, payPwdByEnctypt, secretKey, payPwdDialog)
        balancesPayParams.userid = BSPUtils.getUser(getContext()!!)?.id
        balancesPayParams.password = payPwdByEnctypt
        balancesPayParams.key = secretKey
        // A missing payment amount is sent as "0".
        balancesPayParams.totalfee = orderDetail?.payment ?: "0"
        // The password dialog is closed before the payment call starts.
        payPwdDialog?.dismiss()
        // The counterparty is chosen with ==, which is null-aware: when both ids are null the
        // viewer counts as the seller, matching the "" comparison used elsewhere.
        onBalancesPayInSystem(if (BSPUtils.getUser(getContext()!!)?.id == orderDetail?.sellerUserId) orderDetail?.userId else orderDetail?.sellerUserId,
                if (BSPUtils.getUser(getContext()!!)?.id == orderDetail?.sellerUserId) orderDetail?.userAvatar else orderDetail?.sellerUserAvatar,
                if (BSPUtils.getUser(getContext()!!)?.id == orderDetail?.sellerUserId) orderDetail?.userName else orderDetail?.sellerUsername,
                if (BSPUtils.getUser(getContext()!!)?.id == orderDetail?.sellerUserId) orderDetail?.userNo else orderDetail?.sellerUserNo,
                balancesPayParams
        )


    }

    override fun onAlipayOrder(position: Int) {
        super.onAlipayOrder(position)
        // The body is a fixed text, while the subject is the product title, which may be null.
        aliPayParams.body = "示例商贸公司"
        aliPayParams.subject = orderDetail?.orderProduction?.title
        aliPayParams.totalAmount = orderDetail?.payment ?: "0"

        onAliPayInSystem(if (BSPUtils.getUser(getContext()!!)?.id == orderDetail?.sellerUserId) orderDetail?.userId else orderDetail?.sellerUserId,
                if (BSPUtils.getUser(getContext()!!)?.id == orderDetail?.sellerUserId) orderDetail?.userAvatar else orderDetail?.sellerUserAvatar,
                if (BSPUtils.getUser(getContext()!!)?.id == orderDetail?.sellerUserId) orderDetail?.userName else orderDetail?.sellerUsername,
                if (BSPUtils.getUser(getContext()!!)?.id == orderDetail?.sellerUserId) orderDetail?.userNo else orderDetail?.sellerUserNo)

    }

    override fun onWechatpayOrder(position: Int) {
        super.onWechatpayOrder(position)
        wechatPayParams.body = "主题"
        // The WeChat parameters carry the device's IP address, read from the context when the
        // payment starts.
        wechatPayParams.spbill_create_ip = IPAddressUtils.getIp(getContext())
        wechatPayParams.totalAmount = orderDetail?.payment ?: "0"
        // Passes the counterparty's id, avatar, name and number by the same seller-id rule as the
        // other payment methods.
        onWechatPayInSystem(if (BSPUtils.getUser(getContext()!!)?.id == orderDetail?.sellerUserId) orderDetail?.userId else orderDetail?.sellerUserId,
                if (BSPUtils.getUser(getContext()!!)?.id == orderDetail?.sellerUserId) orderDetail?.userAvatar else orderDetail?.sellerUserAvatar,
                if (BSPUtils.getUser(getContext()!!)?.id == orderDetail?.sellerUserId) orderDetail?.userName else orderDetail?.sellerUsername,
                if (BSPUtils.getUser(getContext()!!)?.id == orderDetail?.sellerUserId) orderDetail?.userNo else orderDetail?.sellerUserNo
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after the parent's teardown so no more refresh events reach a destroyed
        // fragment.
        unBindEvent()
    }

    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        // Only String events are handled. "order_refresh" fetches again and redraws through
        // fillToUI; any other value is ignored.
        if(event  is String){
            when (event) {
                "order_refresh" -> {
                    onLoadOrderDetail()
                }
            }
        }
    }


}
