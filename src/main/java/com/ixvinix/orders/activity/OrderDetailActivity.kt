/*
 * Shows one order's details by hosting a fragment looked up through the router. findView injects
 * tradeSn and orderStatus from the intent. initView then reads them, builds the detail fragment
 * with the same two keys, and adds it to the container at once. So injection has to have run
 * before initView, or both values reach the fragment as null.
 */
package com.ixvinix.orders.activity

import android.graphics.Color
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.util.BARouter
import com.ixvinix.orders.R
import com.gyf.barlibrary.ImmersionBar

@Route(path = "/order/activity/orderDetail")
class OrderDetailActivity : BasisActivity() {

    private var titlebar: LinearLayout? = null
    private var orderDetailFragment: OrderDetaiFragment? = null

    @JvmField
    @Autowired(name = "order_trade_sn")
    var tradeSn: String? = null         //订单号

    @JvmField
    @Autowired(name = "order_status")
    var orderStatus: String? = null     //订单状态

    override fun getLayoutId(): Int {
        return R.layout.order_layout_container_titlebar
    }

    /**
     * The title bar sits under the status bar, so dark status-bar text keeps it readable.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)  //适配 Flyme 系统
                .init()
    }

    override fun findView() {
        super.findView()
        // This fills tradeSn and orderStatus from the intent's extras, and initView forwards them
        // to the fragment.
        BARouter.inject(this)
        titlebar = findId(R.id.titlebar) as LinearLayout?
    }

    override fun initView() {
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        var mTitle = getString(R.string.order_detail)
        setBaseTitle(mTitle, R.color.deep_black)
        //设置沉浸式背景
        titlebar?.setBackgroundColor(Color.TRANSPARENT)
        //创建详情Fragment
        orderDetailFragment = BARouter.build("/order/fragment/orderDetailFragment")
                .withString("order_trade_sn", tradeSn)
                .withString("order_status", orderStatus)
                .navigation() as OrderDetaiFragment?
        //添加Fragment
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // If navigation returns null, the !! throws. A non-null result of another type already
        // fails in the cast above.
        transaction.add(R.id.container, orderDetailFragment!!)
        // This commits synchronously and skips the saved-state check, so the fragment is attached
        // before initView returns, even after state has been saved.
        transaction.commitNowAllowingStateLoss()
    }

    override fun initData() {
    }
}
