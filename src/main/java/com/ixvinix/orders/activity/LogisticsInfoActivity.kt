/*
 * Shows tracking for one waybill number: a header with status, carrier, waybill number and phone,
 * above a list of tracking entries. initView sets up the list, the adapter backed by mLogistics,
 * the header and pull-to-refresh. initData then starts an automatic refresh, whose listener calls
 * loadLogisticInfo. A successful load fills the header, replaces the contents of mLogistics in
 * place and notifies the adapter. A failure ends the refresh and shows a warning whose reload
 * button repeats the same request. expressNo comes from the router extra and is sent unchanged,
 * even when it is null.
 */
package com.ixvinix.orders.activity

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisLoadingActivity
import com.base.app.util.BARouter
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.ixvinix.orders.R
import com.ixvinix.orders.adapter.LogisticInfoAdapter
import com.ixvinix.orders.http.OrderApiReq
import com.ixvinix.orders.model.LogisticInfo
import com.gyf.barlibrary.ImmersionBar
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel
import com.scwang.smartrefresh.SmartRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlin.jvm.JvmField

@Route(path = "/order/activity/logisticsInfo")
class LogisticsInfoActivity : BasisLoadingActivity() {
    /**
     * Filled from the "order_logicstic_express_no" extra by BARouter.inject in findView, and
     * passed as is, possibly null, to the logistics request.
     */
    @JvmField
    @Autowired(name = "order_logicstic_express_no")
    var expressNo: String? = null
    private var titlebar: LinearLayout? = null

    override fun findView() {
        super.findView()
        BARouter.inject(this)
        titlebar = findId(R.id.titlebar) as LinearLayout?
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)
                .init()
    }

    override fun initView() {
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.order_logistics_info), R.color.deep_black)
        titlebar?.setBackgroundColor(Color.TRANSPARENT)
        findViewById<BasisWidgetLoading>(R.id.bloading)?.setBackground(R.color.white)
        // The same lookups are repeated throughout, so these view ids must exist in
        // order_activity_logistics_info.
        findViewById<SmartRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // Only pull-to-refresh is used, because loadLogisticInfo always reloads the full list and
        // there is no paging.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        // mLogistics is handed to the adapter and later changed in place, followed by
        // notifyDataSetChanged, so the list object must not be replaced.
        logisticsInfoAdapter = LogisticInfoAdapter(this, R.layout.order_item_logistic_info, mLogistics)
        findViewById<SmartRecyclerView>(R.id.recyclerView).adapter = logisticsInfoAdapter
        addHeadView()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadLogisticInfo()
            }
        })
    }

    private var mGoodsLogo: ImageView? = null
    private var mLogisticState: TextView? = null
    private var mCarrierCompany: TextView? = null
    private var mWaybillNumber: TextView? = null
    private var mOfficialPhone: TextView? = null
    private fun addHeadView(){
        // Inflated with a null parent and then added as a list header; the casts below throw if an
        // id is missing or has another view type.
        val topHeadView = LayoutInflater.from(this).inflate(R.layout.order_headview_logistic_detail, null)
        findViewById<SmartRecyclerView>(R.id.recyclerView).addHeaderView(topHeadView)
        mGoodsLogo = topHeadView.findViewById<View>(R.id.goods_logo) as ImageView
        mLogisticState = topHeadView.findViewById<View>(R.id.logistic_state) as TextView
        mCarrierCompany = topHeadView.findViewById<View>(R.id.carrier_company) as TextView
        mWaybillNumber = topHeadView.findViewById<View>(R.id.waybill_number) as TextView
        mOfficialPhone = topHeadView.findViewById<View>(R.id.official_phone) as TextView
    }

    override fun initData() {
        // autoRefresh fires the refresh listener set in initView, which performs the first load.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }


    /**
     * Stays null until initView creates it, and the safe call on it skips notification before
     * then.
     */
    internal var logisticsInfoAdapter : LogisticInfoAdapter? = null
    /**
     * Cleared and refilled on each successful load; if the response has no list, it stays empty.
     */
    internal val mLogistics = arrayListOf<LogisticInfo.Result.Logistic>()

    internal fun loadLogisticInfo(){
        val apiReq = OrderApiReq.connOnKotlin(this)
        // If connOnKotlin returns null, the safe calls skip the request and none of the observer
        // callbacks run, so the refresh is never ended.
        apiReq?.loadLogisticInfo(expressNo)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<LogisticInfo>(this){
            override fun onSuccees(t: NFBasisModel<LogisticInfo>) {
                // Runs even when data is null, in which case the header shows a blank status and
                // the no-office-phone text.
                fillLogisticTop(t?.data)
                mLogistics.clear()
                t.data?.result?.mLogistics?.apply { mLogistics.addAll(t.data?.result?.mLogistics!!) }
                logisticsInfoAdapter?.notifyDataSetChanged()
                // Hides the loading widget once data has arrived.
                BLoading.init()?.setWarnning(findViewById<BasisWidgetLoading>(R.id.bloading), false)
            }
            override fun onComplete() {
                super.onComplete()
                // Ends the pull-to-refresh after the stream completes; the failure path ends it
                // separately with false.
                viewRefresh(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                viewRefresh(findViewById<SmartRefreshLayout>(R.id.refreshLayout), false)
                // Shows a network-warning image with the server message, and its reload click runs
                // loadLogisticInfo again.
                BLoading.init()?.setWarnning(findViewById<BasisWidgetLoading>(R.id.bloading), BasisWidgetLoading.Status.WARNNING_BTN, R.drawable.base_warnning_net, message, false, object : BasisWidgetLoading.OnReloadClickListener(){
                    override fun onReload(view: View) {
                        loadLogisticInfo()
                    }
                })
            }

            // Returning false means the observer is told not to show its own loading indicator, so
            // the refresh header is the only progress cue.
            override fun isShowLoading(): Boolean {
                return false
            }
        })
    }

    internal fun fillLogisticTop(logisticInfo: LogisticInfo?){
        mLogisticState?.setText(getLogisticsStatus(logisticInfo?.result?.deliverystatus ?: ""))
        mWaybillNumber?.setText(logisticInfo?.result?.waybillNumber)
        mCarrierCompany?.setText(logisticInfo?.result?.expressCompany)

        // A tel of null or "" gives the no-office-phone text. For tel "123", the text is the
        // office-call tag followed by order_placeholder formatted with "123".
        if (logisticInfo?.tel.isNullOrEmpty()){
            mOfficialPhone?.setText(getString(R.string.order_non_office_call))
        }else{
            mOfficialPhone?.setText(getString(R.string.order_office_call_tag)+getString(R.string.order_placeholder, logisticInfo?.tel))
        }
        // Keeps the phone number text from being drawn underlined
        class ClearUnderLine : UnderlineSpan() {
            /**
             * Keeps the parent's drawing state and then turns off only the underline.
             */
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        val clearUnderLine = ClearUnderLine()
        // The span is applied only when the TextView holds Spannable text; it covers the whole
        // text from 0 to its length.
        if (mOfficialPhone?.text is Spannable){
            (mOfficialPhone?.text as Spannable).setSpan(clearUnderLine, 0, (mOfficialPhone?.getText() as Spannable).length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Maps status codes to strings. For example, "3" gives the sign-in text, while "7" or an empty
     * string give a single space.
     */
    private fun getLogisticsStatus(state : String) : String{
        when(state){
            "1" -> return getString(R.string.order_logistics_transporting)
            "2" -> return getString(R.string.order_logistics_delivering)
            "3" -> return getString(R.string.order_logistics_signin)
            "4" -> return getString(R.string.order_logistics_transport_fail)
            else -> return " "
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.order_activity_logistics_info
    }

}
