/*
 * Shows the refund detail for one order and lets the user act on it. BARouter.inject in findView
 * fills the route fields before initView builds the list, its header and the refund controller.
 * initData starts a refresh that calls loadReturnsInfo, which stores the result in returnsDetail
 * and draws it with fillToUI. Controller actions either open another route or send a request
 * through the shared OrderReqImpl. Each successful request posts "order_refresh", and
 * onEventMainThread answers that event by finishing this screen.
 */
package com.ixvinix.orders.activity.returns

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisLoadingActivity
import com.base.app.callback.InterfacesCallback
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BDialogAlertExistBtn
import com.base.app.util.BLoading
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetLoading
import com.ixvinix.im.conn.IMClient
import com.ixvinix.orders.R
import com.ixvinix.orders.WidgetOrderRefundControllerView
import com.ixvinix.orders.adapter.ReturnsDetailAdapter
import com.ixvinix.orders.impl.OrderReqImpl
import com.ixvinix.orders.model.ReturnsDetail
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.SmartRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.RecycleViewDivider
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.TimeUtil

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus

/**
 * Other screens open this activity by this path, passing the extras named in the Autowired fields
 * below.
 */
@Route(path = "/order/activity/refundDetail")
class ReturnsDetailActivity : BasisLoadingActivity() {

    /**
     * Order number taken from the "order_trade_sn" extra; every request and route below sends null
     * as an empty string or a null extra.
     */
    @Autowired(name = "order_trade_sn")
    @JvmField  var tradeSn: String? = null

    @Autowired(name = "order_status")
    @JvmField  var orderStatus: String? = null

    /**
     * alreadyDelivered tests this with StringUtil.isTrue to choose between the delivery route and
     * the confirmation dialog.
     */
    @Autowired(name = "order_business_type")
    @JvmField var businessType: String? = null

    /**
     * This field and the next three are read only by IMClient.sendOrderMessage, after a successful
     * virtual-business request.
     */
    @Autowired(name = "target_user_id")
    @JvmField var targetUserId: String? = null

    @Autowired(name = "target_user_avatar")
    @JvmField var targetUserAvatar: String? = null

    @Autowired(name = "target_user_name")
    @JvmField var targetUserName: String? = null

    @Autowired(name = "target_user_no")
    @JvmField var targetUserNo: String? = null

    /**
     * Header views, set in addHeadView and written by fillToUI; they stay null until the header is
     * inflated.
     */
    private var titlebar: LinearLayout? = null
    private var platformRemainLabel: TextView? = null
    private var remainTime: TextView? = null
    private var refundNotices: TextView? = null

    /**
     * Shared by every request on this screen; each action registers its callback on this same
     * instance through the matching setter.
     */
    private val orderReqImpl: OrderReqImpl = OrderReqImpl()
    private var returnsDetailAdapter: ReturnsDetailAdapter? = null
    /**
     * Backing list handed to the adapter once; fillToUI changes it only through the adapter's
     * clear and addAll.
     */
    private val returnInfos: ArrayList<ReturnsDetail.ReturnsInfo> = ArrayList()
    /**
     * Last loaded detail; null makes fillToUI show the empty-state warning instead of content.
     */
    private var returnsDetail: ReturnsDetail? = null

    override fun getLayoutId(): Int {
        return R.layout.order_activity_returns_detail
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)
                .init()
    }

    override fun findView() {
        super.findView()
        // Injecting here puts tradeSn, orderStatus and the other extras in place before initView
        // and initData run.
        BARouter.inject(this)
        titlebar = findId(R.id.titlebar) as LinearLayout?
    }

    override fun initView() {
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.order_refund_detail), R.color.deep_black)

        titlebar?.setBackgroundColor(Color.TRANSPARENT)
        findViewById<BasisWidgetLoading>(R.id.bloading)?.setBackground(R.color.white)

        findViewById<SmartRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // Separates list items with a 10dp gap in the background color.
        findViewById<SmartRecyclerView>(R.id.recyclerView).addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL, LibDevice.dp2px(this, 10f), resources.getColor(R.color.background)))
        // Only pull-to-refresh is used, because the detail comes back in a single response.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        returnsDetailAdapter = ReturnsDetailAdapter(this, R.layout.order_item_returns_detail, returnInfos)
        findViewById<SmartRecyclerView>(R.id.recyclerView).adapter = returnsDetailAdapter
        addHeadView()
        // Every pull, including the automatic one from initData, reloads the whole detail.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadReturnsInfo()
            }
        })

        val returnsControllerView = findViewById<WidgetOrderRefundControllerView>(R.id.order_refund_controller)
        // Routes each controller button to one action; the position argument is passed to super
        // and not used here.
        returnsControllerView?.setOnViewClickListener(object : WidgetOrderRefundControllerView.OnViewClickListener(){
            override fun onAgreeRefund(view: View?, position: Int) {
                super.onAgreeRefund(view, position)
                // Agreeing goes through the confirm-refund request and differs only in the toast
                // text it shows.
                confirmRefundCallback(getString(R.string.order_refund_agree))
            }

            override fun onConfirmRefund(view: View?, position: Int) {
                super.onConfirmRefund(view, position)
                // Asks for confirmation first; the left button does nothing, and only the right
                // button sends the request.
                val alert = BDialogAlertExistBtn.getAlertDialog(this@ReturnsDetailActivity)
                alert.shows()
                alert.setMessage(getString(R.string.order_refund_confirm))
                alert.setRight("继续")
                alert.setAlertClickListener(object : BDialogAlertExistBtn.AlertClickListener{
                    override fun alertLeft() {
                    }

                    override fun alertRight() {
                        confirmRefundCallback(getString(R.string.order_refund_success))
                    }
                })
            }

            override fun onDenialRefund(view: View?, position: Int) {
                super.onDenialRefund(view, position)
                // Opens the denial screen instead of sending a request here.
                denialRefundCallback()
            }

            override fun onAppliedPlatformHelp(view: View?, position: Int) {
                super.onAppliedPlatformHelp(view, position)
                appliedPlatformHelp()
            }

            override fun onAlreadyDelivered(view: View?, position: Int) {
                super.onAlreadyDelivered(view, position)
                alreadyDelivered()
            }

        })
    }

    private fun addHeadView() {
        // Inflated with no parent, then attached as the list header so it scrolls with the items.
        val headView = LayoutInflater.from(this).inflate(R.layout.order_headview_returns_detail, null)
        findViewById<SmartRecyclerView>(R.id.recyclerView).addHeaderView(headView)
        platformRemainLabel = headView.findViewById(R.id.platform_remain_label)
        remainTime = headView.findViewById(R.id.remain_time)
        refundNotices = headView.findViewById(R.id.refund_notices)
        platformRemainLabel?.text = getString(R.string.order_platform_remain, "抖价")
    }

    override fun initData() {
        // autoRefresh fires the refresh listener, so the first load also goes through
        // loadReturnsInfo.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    fun loadReturnsInfo() {
        // The callback is registered before the request is sent, so the response is delivered to
        // this callback.
        orderReqImpl.setReturnsDetailCallback(object : InterfacesCallback<ReturnsDetail>() {
            override fun _showLoading(): Boolean {
                return false
            }

            override fun _onComplete() {
                super._onComplete()
                // Ends the pull-to-refresh animation once the request finishes.
                viewRefresh(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            }

            override fun _onNext(data: ReturnsDetail?) {
                super._onNext(data)
                returnsDetail = data
                fillToUI()
            }

            override fun _onError(message: String) {
                super._onError(message)
                viewRefresh(findViewById<SmartRefreshLayout>(R.id.refreshLayout), false)
                // Shows a network warning whose reload button repeats the whole load.
                BLoading.init()?.setWarnning(findViewById<BasisWidgetLoading>(R.id.bloading)
                        , BasisWidgetLoading.Status.WARNNING_BTN, R.drawable.base_warnning_net, message, false, object : BasisWidgetLoading.OnReloadClickListener() {
                    override fun onReload(view: View) {
                        loadReturnsInfo()
                    }
                })
            }
        })
        // A missing user id or order number is sent as an empty string.
        orderReqImpl.onReturnsDetail(this, BSPUtils.getUser(this)?.id?: "", tradeSn?: "")
    }

    private fun agreeRefundCallback() {
        orderReqImpl.onAgreeRefund(this, tradeSn?: "")
        orderReqImpl.setAgreeRefundCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                // This post also reaches onEventMainThread below, which closes this screen.
                EventBus.getDefault().post("order_refresh")
                BToast.show(this@ReturnsDetailActivity, getString(R.string.order_refund_agree))
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@ReturnsDetailActivity, message, false)
            }

        })
    }

    /**
     * tips is the toast text shown on success, which lets agree and confirm share this request.
     */
    fun confirmRefundCallback(tips: String) {
        orderReqImpl.onConfirmRefund(this, tradeSn?: "")
        orderReqImpl.setConfirmRefundCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                EventBus.getDefault().post("order_refresh")
                BToast.show(this@ReturnsDetailActivity, tips)
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@ReturnsDetailActivity, message, false)
            }

        })
    }

    fun alreadyDelivered() {
        if(StringUtil.isTrue(businessType)){
            BARouter.build("/order/activity/delivery")
                    .withString("order_trade_sn", tradeSn)
                    .withString("order_status", orderStatus)
                    .navigation()
        } else{
            val alert = BDialogAlertExistBtn.getAlertDialog(this)
            alert.shows()
            // The info text is the prefix followed by the formatted description that contains the
            // button text.
            val desc: SpannableString = SpannableString(getString(R.string.order_virtual_business_desc_before)
                    + getString(R.string.order_virtual_business_desc, getString(R.string.order_virtual_business_desc_btn)))
            // Colors the stretch of text that starts right after the prefix and is as long as the
            // button text. Example: a 12-char prefix and 4-char button text color chars 12 to 16.
            // The color covers the button text only if the format string puts it first.
            desc.setSpan(ForegroundColorSpan(resources.getColor(R.color.blue_leak))
                    ,getString(R.string.order_virtual_business_desc_before).length
                    , getString(R.string.order_virtual_business_desc_before).length + getString(R.string.order_virtual_business_desc_btn).length
                    , Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            alert.setAlertLayoutPaddingTB(LibDevice.dp2px(this, 30f), LibDevice.dp2px(this, 30f))
            alert.setMessage(getString(R.string.order_virtual_business_remain))
            alert.setRight("继续")
            alert.setMessageTextSize(18f)
            // Puts the colored description in the dialog's info line, which is hidden unless made
            // visible.
            alert.setInfoVisible(true)?.setInfo(desc)
            alert.setAlertClickListener(object : BDialogAlertExistBtn.AlertClickListener{
                override fun alertLeft() {
                }

                override fun alertRight() {
                    // Sends the virtual-business request only after the user presses the right
                    // button.
                    onVirtualBusinessOrderCallback(tradeSn?: "")
                }

            })
        }
    }

    /**
     * The tradeSn parameter hides the field of the same name, so the request and the IM message
     * both use the value passed in.
     */
    fun onVirtualBusinessOrderCallback(tradeSn: String) {
        orderReqImpl.onVirtualBusiness(this, tradeSn)
        orderReqImpl.setVirtualBusinessCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                // Tells the other party over IM about the order, using the target_user extras and
                // the current status.
                IMClient.init(this@ReturnsDetailActivity)?.sendOrderMessage(targetUserId, targetUserAvatar, targetUserName, targetUserNo, tradeSn, orderStatus)
                BToast.show(this@ReturnsDetailActivity, getString(R.string.order_virtual_business_success))
                EventBus.getDefault().post("order_refresh")
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@ReturnsDetailActivity, message, false)
            }

        })
    }


    fun denialRefundCallback() {
        BARouter.build("/order/activity/denialRefund")
                .withString("order_trade_sn", tradeSn)
                .withString("order_status", orderStatus)
                .navigation()
    }


    fun appliedPlatformHelp() {
        // Sends the current user's id with the order, both falling back to an empty string.
        orderReqImpl.onAppliedPlatformHelp(this, BSPUtils.getUser(this)?.id?: "", tradeSn?: "")
        orderReqImpl.setAppliedPlatformHelpCallback(object : InterfacesCallback<String>() {
            override fun _onNext(data: String?) {
                super._onNext(data)
                EventBus.getDefault().post("order_refresh")
                BToast.show(this@ReturnsDetailActivity, getString(R.string.order_applied_platform_success))
            }

            override fun _onError(message: String) {
                super._onError(message)
                BToast.show(this@ReturnsDetailActivity, message, false)
            }

        })
    }

    fun fillToUI() {
        // A null detail, for example from an empty response, leads to the empty-state branch
        // below.
        if (returnsDetail != null) {
            // The controller switches to seller buttons when userType passes StringUtil.isTrue,
            // and to buyer buttons otherwise.
            findViewById<WidgetOrderRefundControllerView>(R.id.order_refund_controller)?.setUserType(
                    if(StringUtil.isTrue(returnsDetail?.userType))
                        WidgetOrderRefundControllerView.UserType.SELLS else WidgetOrderRefundControllerView.UserType.BUYER)
            // The status comes from the route extra, not from the loaded detail.
            findViewById<WidgetOrderRefundControllerView>(R.id.order_refund_controller)?.setStatus(orderStatus?: "")
            // Deadline is returnsTime plus 48 hours in ms: 48*3600*1000 = 172800000, which fits in
            // an Int before being added to the Long. The current time is passed to emptyExtra as
            // the fallback. Example: "1000" gives 172801000. A non-numeric value makes toLong
            // throw.
            remainTime?.text = TimeUtil.validTime(StringUtil.emptyExtra(returnsDetail?.returnsTime, System.currentTimeMillis().toString()).toLong() + 48 * 3600 * 1000)
            refundNotices?.text = returnsDetail?.returnsStatusContent
            // Clearing first keeps repeated refreshes from duplicating rows.
            returnsDetailAdapter?.clear()
            // A null refund list leaves the list empty, with only the header shown.
            if (returnsDetail?.refundInfo != null) returnsDetailAdapter?.addAll(returnsDetail?.refundInfo!!)
            // Hides the loading or warning overlay now that content is shown.
            BLoading.init()?.setWarnning(findViewById<BasisWidgetLoading>(R.id.bloading), false)
        } else BLoading.init()?.setWarnning(findViewById<BasisWidgetLoading>(R.id.bloading)
                , BasisWidgetLoading.Status.WARNNING, R.drawable.base_warnning_empty
                , getString(R.string.order_returns_detail_empty), null)
    }

    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        // Any "order_refresh" string event delivered here closes the screen, including those
        // posted after this screen's own successful actions.
        if(event is String && event == "order_refresh") finish()
    }
}
