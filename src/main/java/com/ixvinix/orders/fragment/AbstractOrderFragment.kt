/*
 * Shows a paged list of orders for the buying or selling side and turns each row's buttons into
 * order actions. getReqType() picks the side: "0" sends loads and cancel reasons down the buyer
 * path, and "1" (the default) sends them down the seller path. initAdapter wires up the list,
 * pull-to-refresh and a single click listener. Its handlers read the tapped row from treasures and
 * open routed screens, dialogs or IM messages, or call back into the parent controller. Each load
 * registers a result callback on orderReqImpl and then asks for the page from pagePlus(). Results
 * fill the adapter and switch the empty or error view.
 */
package com.ixvinix.orders.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import com.base.app.callback.InterfacesCallback
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BDialogAlertExistBtn
import com.base.app.util.BDialogMultiSelect
import com.base.app.util.BLoading
import com.base.app.util.BToast
import com.base.app.widget.BasisWidgetLoading
import com.ixvinix.im.conn.IMClient
import com.ixvinix.im.model.IMChatBeforeBusiness
import com.ixvinix.orders.R
import com.ixvinix.orders.WidgetOrderControllerView
import com.ixvinix.orders.model.OrderSeries
import com.ixvinix.wallet.widget.DialogInputPayPwd
import com.zalrelin.contact.time.adapter.OrderSeriesAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.recyclerview.tail.utils.RecyclerViewStateUtils
import com.aldenex.lib.utils.IPAddressUtils
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil

abstract class AbstractOrderFragment : AbstractOrderControllerFragment() {

    /**
     * Rows that the click handlers and payment overrides read by adapter position, so it must stay
     * in step with what the adapter shows.
     */
    protected var treasures
            :ArrayList<OrderSeries> = ArrayList()
    protected var treasureAdapter
            : OrderSeriesAdapter?=null
    /**
     * This class only reads these views, always through safe calls, so any view left null is
     * skipped.
     */
    protected var refreshLayout         : SmartRefreshLayout?=null
    protected var listParent            : LinearLayout?=null
    protected var recyclerView          : RecyclerView?=null
    protected var bloading              : BasisWidgetLoading?=null
    /**
     * Kept as a field and replaced on every delivery click, so it only ever refers to the most
     * recent delivery dialog.
     */
    private var multiDialog             : BDialogMultiSelect?=null


    /**
     * Runs bindEvent() here and unBindEvent() in onDestroy, so onEventMainThread receives events
     * only while the fragment is alive. Turning clipToPadding off lets list content draw into the
     * parent's padding instead of being cut at it.
     */
    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        bindEvent()
        listParent?.fitsSystemWindows=false
        listParent?.clipToPadding=false
        setLazyLoad(false)
    }


    /**
     * Overridden by subclasses to choose the side. onLoadOrder and the cancel dialog handle only
     * "0" and "1", so any other value loads nothing and opens a cancel dialog with no items.
     */
    protected open fun getReqType():String{
        return "1"
    }


    /**
     * Passed as the uid of every list request and as the user id in balance payments.
     */
    protected open fun getUid():String{
        return ""
    }


    /**
     * Needs the fragment to be attached, because context!! throws otherwise. The adapter is built
     * over treasures, and the tail-loading helpers get the refresh layout, the list and the
     * adapter before the scroll listener is added.
     */
    fun initAdapter(){
        treasureAdapter = OrderSeriesAdapter(context!! , R.layout.order_item_treasure_order , treasures)
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager=linearLayoutManager


        setRefreshViewLayout(refreshLayout)
        setRecyclerview(recyclerView)
        initRecyclerViewTailAdapter(treasureAdapter)
        RecyclerViewStateUtils.canLoading(activity, recyclerView)
        recyclerView?.addOnScrollListener(mOnScrollListener)
        // A pull-to-refresh resets the page and the loaded-count state before reloading, so the
        // result counts as a first page and replaces the rows instead of being appended.
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                initPage()
                initCurrentAllLoadCount()
                onLoadOrder()
            }
        })


        treasureAdapter?.setOnViewClickListener(object : WidgetOrderControllerView.OnViewClickListener(){

            // Sends the goods price without postage. For example, a payment of "120" and a postFee
            // of "20" send "100", and a missing value counts as "0". Both values are parsed with
            // toLong, so they need to be whole-number strings.
            override fun onModifyPrice(view: View, position: Int) {
                super.onModifyPrice(view, position)
                BARouter.build("/order/activity/modifyPrice")
                        .withString("order_trade_sn" , treasures[position]?.tradeSn)
                        .withString("order_price" , (StringUtil.emptyExtra(treasures[position]?.payment , "0").toLong() - StringUtil.emptyExtra(treasures[position]?.postFee , "0").toLong()).toString())//总价减去邮费
                        .withString("order_postage" , treasures[position]?.postFee)
                        .navigation()
            }


            override fun onCancelOrder(view: View, position: Int) {
                super.onCancelOrder(view, position)
                val multi = BDialogMultiSelect.getAlertDialog(context!!)
                // Both sides build a four-item list whose last item only closes the dialog. With
                // size 4, a cursor of 0 to 2 sends that item's text as the reason, and a cursor of
                // 3 sends nothing. The side is passed on so the callback knows which party is
                // cancelling.
                when (getReqType()){
                    "0" ->{//买
                        multi.setSelectTexts(listOf(getString(R.string.order_cancel_reason_do_not_want_to_buy_by_buyer) , getString(R.string.order_cancel_reason_buy_wrong_by_buyer) , getString(R.string.order_cancel_reason_other) , "取消"))?.shows()
                        multi.setOnMultiClickListener(object : BDialogMultiSelect.OnMultiClickListener {
                            override fun onSelected(cursor: Int) {
                                // The reason sent is the text of the chosen item; the last "取消"
                                // entry only closes the dialog.
                                if (cursor < multi.getSelectTextSize() - 1) onCancelOrderCallback(treasures[position]?.oppositeUserId , treasures[position]?.oppositeUserAvatar , treasures[position]?.oppositeUsername , treasures[position]?.oppositeUserNo , treasures[position]?.tradeSn ?: "" , multi.getTextOnPosition(cursor) ?: "" , getReqType())
                            }
                        })
                    }
                    "1" ->{//卖
                        multi.setSelectTexts(listOf(getString(R.string.order_cancel_reason_do_not_want_to_sell_by_seller) , getString(R.string.order_cancel_reason_sold_elsewhere_by_seller) , getString(R.string.order_cancel_reason_other) , "取消"))?.shows()
                        multi.setOnMultiClickListener(object : BDialogMultiSelect.OnMultiClickListener {
                            override fun onSelected(cursor: Int) {
                                if (cursor < multi.getSelectTextSize() - 1) onCancelOrderCallback(treasures[position]?.oppositeUserId , treasures[position]?.oppositeUserAvatar , treasures[position]?.oppositeUsername , treasures[position]?.oppositeUserNo , treasures[position]?.tradeSn ?: "" , multi.getTextOnPosition(cursor) ?: "" , getReqType())
                            }
                        })
                    }
                }

            }


            override fun onConfirmReceiptGoods(view: View, position: Int) {
                super.onConfirmReceiptGoods(view, position)
                // The dialog is shown before its message and listener are set. Only the right
                // button confirms receipt, and the left button just closes the dialog.
                val alert = BDialogAlertExistBtn.getAlertDialog(context!!)
                alert.shows()
                alert.setMessage("请先确认已收到物品，\n是否继续?")
                alert.setAlertClickListener(object : BDialogAlertExistBtn.AlertClickListener{
                    override fun alertRight() {
                        onConfirmOrderCallback(treasures[position]?.oppositeUserId , treasures[position]?.oppositeUserAvatar , treasures[position]?.oppositeUsername , treasures[position]?.oppositeUserNo , treasures[position]?.tradeSn ?: "") }
                    override fun alertLeft() {
                    }
                })
            }



            override fun onRemindDelivery(view: View, position: Int) {
                super.onRemindDelivery(view, position)
                // Sends the row's status together with the trade number to the other party over
                // IM. The toast is shown even when IMClient.init returns null and no message goes
                // out.
                val imClient = IMClient.init(context)
                imClient?.sendOrderMessage(treasures[position].oppositeUserId , treasures[position].oppositeUserAvatar , treasures[position].oppositeUsername , treasures[position].oppositeUserNo ,
                        treasures[position].tradeSn , treasures[position].status)

                BToast.show(context!!, getString(R.string.order_remain_seller_delivery))
            }


            override fun onRemindBuyerReceiptGoods(view: View, position: Int) {
                super.onRemindBuyerReceiptGoods(view, position)
                val imClient = IMClient.init(context)
                imClient?.sendOrderMessage(treasures[position].oppositeUserId , treasures[position].oppositeUserAvatar , treasures[position].oppositeUsername , treasures[position].oppositeUserNo, treasures[position].tradeSn , treasures[position].status)

                BToast.show(context!!, getString(R.string.order_remain_buyer_receipt_goods))

            }

            override fun onConfirmPay(view: View, position: Int) {
                super.onConfirmPay(view, position)
                // Passes the row position along so that the later payment overrides can read the
                // same row's amount and parties.
                showPayMethodDialog(position , treasures[position].tradeSn)
            }

            override fun onChat(view: View, position: Int) {
                super.onChat(view, position)
                // Product details for the chat are filled from the row, with a missing price or
                // freight sent as "0". The details are attached only when the logged-in user is
                // not the other party. If the ids match, null is passed and the chat opens without
                // the product.
                val imChatBeforeBusiness = IMChatBeforeBusiness()
                imChatBeforeBusiness.belongToUid = treasures[position].oppositeUserId
                imChatBeforeBusiness.goodsId = treasures[position].productionId
                imChatBeforeBusiness.goodsImage = treasures[position].picPath
                imChatBeforeBusiness.title = treasures[position]?.title
                imChatBeforeBusiness.price = StringUtil.emptyExtra(treasures[position]?.productionPrice , "0")
                imChatBeforeBusiness.freight = StringUtil.emptyExtra(treasures[position]?.postFee , "0")
                val imClient = IMClient.init(context)
                imClient?.startPrivateChat(treasures[position].oppositeUserId , treasures[position].oppositeUserAvatar , treasures[position].oppositeUsername , treasures[position].oppositeUserNo, if(TextUtils.equals(BSPUtils.getUser(this@AbstractOrderFragment.context!!)?.id , imChatBeforeBusiness.belongToUid)) null else imChatBeforeBusiness)
            }

            override fun onAppliedRefund(view: View, position: Int) {
                super.onAppliedRefund(view, position)
                // Besides the trade number, status and amount, the refund screen gets the other
                // party's id, avatar, name and number so it can reach that user.
                BARouter.build("/order/activity/appliedRefund")
                        .withString("order_trade_sn" , treasures[position].tradeSn)
                        .withString("order_status"  , treasures[position].status)
                        .withString("order_price"       , treasures[position].payment)
                        .withString("target_user_id"    , treasures[position].oppositeUserId)
                        .withString("target_user_avatar", treasures[position].oppositeUserAvatar)
                        .withString("target_user_name"  , treasures[position].oppositeUsername)
                        .withString("target_user_no"    , treasures[position].oppositeUserNo)
                        .navigation()
            }

            override fun onScanRefundDetail(view: View, position: Int) {
                super.onScanRefundDetail(view, position)
                // The detail screen also receives businessType, the same field that decides the
                // delivery path in onConfirmDelivered.
                BARouter.build("/order/activity/refundDetail")
                        .withString("order_status"             , treasures[position].status)
                        .withString("order_trade_sn"           , treasures[position].tradeSn)
                        .withString("order_business_type"      , treasures[position].businessType)
                        .withString("target_user_id"    , treasures[position].oppositeUserId)
                        .withString("target_user_avatar", treasures[position].oppositeUserAvatar)
                        .withString("target_user_name"  , treasures[position].oppositeUsername)
                        .withString("target_user_no"    , treasures[position].oppositeUserNo)
                        .navigation()
            }

            override fun onScanFund(view: View, position: Int) {
                super.onScanFund(view, position)
                BARouter.build("/wallet/activity/fundDetail").navigation()
            }

            override fun onDiscuss(view: View, position: Int) {
                super.onDiscuss(view, position)
                BARouter.build("/order/activity/businessEvalute")
                        .withString("order_trade_sn" , treasures[position].tradeSn)
                        .withString("person_avatar"  , treasures[position].oppositeUserAvatar)
                        .withString("person_username", treasures[position].oppositeUsername)
                        .navigation()
            }

            override fun onConfirmDelivered(view: View, position: Int) {
                super.onConfirmDelivered(view, position)

                // businessType decides both the single label shown here and, on selection, whether
                // the routed delivery screen or the confirmation for a virtual business opens.
                val s = if(StringUtil.isTrue(treasures[position].businessType)) getString(R.string.order_delivered_fast) else getString(R.string.order_virtual_business)
                // A new dialog for each delivery click: its list binds the texts when first shown,
                // so a reused one would keep the label of an earlier row.
                multiDialog = BDialogMultiSelect.getAlertDialog(context!!)

                multiDialog?.setSelectTexts(listOf(s))?.shows()
                multiDialog?.setOnMultiClickListener(object :  BDialogMultiSelect.OnMultiClickListener{
                    // The dialog has only one item, so the cursor is ignored and any selection
                    // acts on the tapped row.
                    override fun onSelected(cursor: Int) {
                        if(StringUtil.isTrue(treasures[position].businessType)){
                            BARouter.build("/order/activity/delivery")
                                    .withString("order_trade_sn" , treasures[position].tradeSn)
                                    .navigation()
                        }else{
                            val alertDialog = BDialogAlertExistBtn.getAlertDialog(context!!)
                            alertDialog.shows()

                            // The message is a lead-in text followed by a formatted text that
                            // includes the button label. The span colours characters starting at
                            // the end of the lead-in and running for the label's length. For
                            // example, a lead-in of 6 characters and a label of 4 colour
                            // characters 6 to 9.
                            val desc = getString(R.string.order_virtual_business_desc_before) + getString(R.string.order_virtual_business_desc , getString(R.string.order_virtual_business_desc_btn))
                            val color = SpannableString(desc)
                            color.setSpan(ForegroundColorSpan(context!!.resources.getColor(R.color.blue_leak)) , getString(R.string.order_virtual_business_desc_before).length , getString(R.string.order_virtual_business_desc_before).length + getString(R.string.order_virtual_business_desc_btn).length , Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                            alertDialog.setAlertLayoutPaddingTB(LibDevice.dp2px(context, 30f) , LibDevice.dp2px(context, 30f))
                            alertDialog.setMessage(getString(R.string.order_virtual_business_remain))
                            alertDialog.setRight("继续")
                            alertDialog.setMessageTextSize(18f)
                            val btn = alertDialog.setInfoVisible(true)
                            btn?.setInfo(color)

                            alertDialog.setAlertClickListener(object : BDialogAlertExistBtn.AlertClickListener{
                                // Only the right button, relabelled above, completes a
                                // virtual-business order through the parent callback. The left
                                // button does nothing.
                                override fun alertRight() {
                                    onVirtualBusinessOrderCallback(treasures[position].oppositeUserId , treasures[position].oppositeUserAvatar , treasures[position].oppositeUsername , treasures[position].oppositeUserNo, treasures[position]?.tradeSn ?: "")
                                }
                                override fun alertLeft() {

                                }
                            })
                        }
                    }

                })
            }

        })
    }


    /**
     * 加载订单数据
     */
    fun onLoadOrder(){
        // Does nothing unless getReqType() returns "0" or "1".
        when(getReqType()){
            "0" ->{//买
                onLoadOrderByBuyer()
            }
            "1" ->{//卖
                onLoadOrderBySeller()
            }
        }
    }

    fun onLoadOrderByBuyer(){
        // The callback is set on the shared orderReqImpl before the request goes out, so the reply
        // reaches these handlers. Each call replaces the callback set by the previous one.
        orderReqImpl.setOrderListCallbackByBuyer(object : InterfacesCallback<ArrayList<OrderSeries>>(){


            // Runs after a successful result: it ends the refresh animation on the refresh layout
            // and then calls setLoadData().
            override fun _onComplete() {
                super._onComplete()
                this@AbstractOrderFragment.viewRefresh(refreshLayout)
                this@AbstractOrderFragment.setLoadData()
            }

            // Null data leaves the rows untouched but still updates the empty view. A first page
            // clears the adapter before appending, and later pages only append. loadComplete gets
            // the number of rows received, so a page of 0 rows is reported as 0.
            override fun _onNext(data: ArrayList<OrderSeries>?) {
                super._onNext(data)
                if(data != null) {
                    if (isFirstPage())
                        treasureAdapter?.clear()
                    treasureAdapter?.addAll(data)
                    loadComplete(data.size)
                }

                // The check uses the adapter's total count, not this page, so an empty later page
                // still leaves the list visible.
                if (treasureAdapter?.itemCount ?: 0 > 0) {

                    BLoading.init()?.setWarnning(bloading, false)
                } else {

                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING, R.drawable.base_warnning_empty, getString(R.string.order_empty), null)

                }
            }

            // Calls viewRefresh with false, reports the error, then calls pageDecrease() to pair
            // with the pagePlus() used when this request was sent. The network warning with a
            // reload button appears only when no rows are shown. Otherwise the existing rows stay
            // and the error is only reported.
            override fun _onError(message: String) {
                super._onError(message)
                this@AbstractOrderFragment.viewRefresh(refreshLayout, false)
                this@AbstractOrderFragment.loadError()
                this@AbstractOrderFragment.pageDecrease()

                if (treasureAdapter?.itemCount ?: 0 <= 0) {
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING_BTN, R.drawable.base_warnning_net, message, false, object : BasisWidgetLoading.OnReloadClickListener() {
                        // Reload resets the page and the current-page count, then repeats the
                        // buyer request from its first page.
                        override fun onReload(view: View) {
                            this@AbstractOrderFragment.initPage()
                            this@AbstractOrderFragment.initCurrentPageCount()

                            this@AbstractOrderFragment.onLoadOrderByBuyer()
                        }
                    })

                }
            }

            // Returning false means this callback shows no loading overlay, since the list and its
            // refresh layout give the feedback.
            override fun _showLoading(): Boolean {

                return false
            }

        })
        // The page value comes from pagePlus() at request time. The reply is handled by the
        // callback registered just above.
        orderReqImpl.onLoadOrderListByBuyer(context!! , getUid() , this.pagePlus())
    }

    fun onLoadOrderBySeller(){
        // Mirrors the buyer loader step for step, but uses the seller callback slot and the seller
        // request, and its reload retries the seller path.
        orderReqImpl.setOrderListCallbackBySeller(object : InterfacesCallback<ArrayList<OrderSeries>>(){



            override fun _onComplete() {
                super._onComplete()
                this@AbstractOrderFragment.viewRefresh(refreshLayout)
                this@AbstractOrderFragment.setLoadData()
            }

            // Same rules as the buyer path: a first page replaces rows, later pages append, and
            // null data only refreshes the empty view.
            override fun _onNext(data: ArrayList<OrderSeries>?) {
                super._onNext(data)
                if(data != null) {
                    if (isFirstPage())
                        treasureAdapter?.clear()
                    treasureAdapter?.addAll(data)
                    loadComplete(data.size)
                }

                if (treasureAdapter?.itemCount ?: 0 > 0) {

                    BLoading.init()?.setWarnning(bloading, false)
                } else {

                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING, R.drawable.base_warnning_empty, getString(R.string.order_empty), null)

                }
            }

            // The reload button appears only when the adapter is empty. pageDecrease() pairs with
            // the pagePlus() from the seller request.
            override fun _onError(message: String) {
                super._onError(message)
                this@AbstractOrderFragment.viewRefresh(refreshLayout, false)
                this@AbstractOrderFragment.loadError()
                this@AbstractOrderFragment.pageDecrease()

                if (treasureAdapter?.itemCount ?: 0 <= 0) {
                    BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING_BTN, R.drawable.base_warnning_net, message, false, object : BasisWidgetLoading.OnReloadClickListener() {
                        override fun onReload(view: View) {
                            this@AbstractOrderFragment.initPage()
                            this@AbstractOrderFragment.initCurrentPageCount()

                            this@AbstractOrderFragment.onLoadOrderBySeller()
                        }
                    })

                }
            }

            override fun _showLoading(): Boolean {

                return false
            }

        })
        // Sends the request after the seller callback is set, so the reply never goes to a stale
        // handler.
        orderReqImpl.onLoadOrderListBySeller(context!! , getUid() , this.pagePlus())
    }

    /**
     * Adds ten rows straight to the adapter, one for each listed status and status code, then
     * reports a page of 10 and hides the warning view. It makes no request.
     */
    fun testData(){
        for (i in 0..9){
            val orderSeries = OrderSeries()
            when (i) {
                0 -> {
                    orderSeries.statustxt = "待付款"
                    orderSeries.status = "1.0"
                }
                1 -> {
                    orderSeries.statustxt = "已付款/待发货"
                    orderSeries.status = "2.1"
                }
                2 -> {
                    orderSeries.statustxt = "已发货"
                    orderSeries.status = "3.2"
                }
                3 -> {
                    orderSeries.statustxt = "交易成功"
                    orderSeries.status = "4.3"
                }
                4 -> {
                    orderSeries.statustxt = "申请退款"
                    orderSeries.status = "6.2"
                }
                5 -> {
                    orderSeries.statustxt = "仅退款"
                    orderSeries.status = "6.3.1"
                }
                6 -> {
                    orderSeries.statustxt = "退款及退货"
                    orderSeries.status = "6.3.2"
                }
                7 -> {
                    orderSeries.statustxt = "已付款交易关闭"
                    orderSeries.status = "7.6"
                }
                8 -> {
                    orderSeries.statustxt = "未付款交易关闭"
                    orderSeries.status = "7.7"
                }
                9 -> {
                    orderSeries.statustxt = "同意退货"
                    orderSeries.status = "6.3.2.1"
                }
            }
            treasureAdapter?.add(orderSeries)
        }

        loadComplete(10)
        BLoading.init()?.setWarnning(bloading, false)
    }

    override fun onEventMainThread(event: Any) {
        super.onEventMainThread(event)
        // Only the exact string event "order_refresh" reloads the list. This reload resets the
        // current-page count, while pull-to-refresh resets the loaded-count state instead. Events
        // of any other type are ignored here.
        if(event is String && event == "order_refresh"){ //刷新订单列表
            initPage()
            initCurrentPageCount()
            onLoadOrder()
        }

    }



    /**************************************************************付款相关信息*****************************************************************/
    override fun onPayOrder(position: Int , payPwdByEnctypt: String , secretKey: String , payPwdDialog: DialogInputPayPwd?) {
        // Fills the inherited balancesPayParams from the row before paying, with a missing payment
        // sent as "0". The password dialog is dismissed before the payment call, so it is already
        // closed when the payment runs.
        super.onPayOrder(position, payPwdByEnctypt, secretKey, payPwdDialog)

        balancesPayParams.userid      = getUid()
        balancesPayParams.password    = payPwdByEnctypt
        balancesPayParams.key         = secretKey
        balancesPayParams.totalfee    = treasures[position]?.payment ?: "0"
        payPwdDialog?.dismiss()
        onBalancesPayInSystem(treasures[position]?.oppositeUserId , treasures[position]?.oppositeUserAvatar , treasures[position]?.oppositeUsername , treasures[position]?.oppositeUserNo, balancesPayParams)

    }


    override fun onAlipayOrder(position: Int) {
        // Sets a fixed body text and uses the row's title as the subject, with a missing payment
        // sent as "0". The parent then pays with these shared parameters.
        super.onAlipayOrder(position)
        aliPayParams.body = "示例商户"
        aliPayParams.subject = treasures[position]?.title
        aliPayParams.totalAmount = treasures[position]?.payment ?: "0"
        onAliPayInSystem(treasures[position]?.oppositeUserId , treasures[position]?.oppositeUserAvatar , treasures[position]?.oppositeUsername , treasures[position]?.oppositeUserNo)

    }

    override fun onWechatpayOrder(position: Int) {
        super.onWechatpayOrder(position)
        wechatPayParams.body = "主题"
        // The device IP from IPAddressUtils is sent along with the amount.
        wechatPayParams.spbill_create_ip = IPAddressUtils.getIp(context)
        wechatPayParams.totalAmount = treasures[position]?.payment ?: "0"
        onWechatPayInSystem(treasures[position]?.oppositeUserId , treasures[position]?.oppositeUserAvatar , treasures[position]?.oppositeUsername , treasures[position]?.oppositeUserNo)

    }


    override fun onDestroy() {
        super.onDestroy()
        // Unbinds here, matching the bindEvent() in initViewOnKotlin, so no refresh event reaches
        // a destroyed fragment.
        unBindEvent()
    }

}
