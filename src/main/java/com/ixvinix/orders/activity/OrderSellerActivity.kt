/*
 * Shows a seller's orders by hosting a fragment looked up through the router. findView injects
 * userId from the intent. initView then passes it on under the same person_uid key and adds the
 * fragment to the container at once. The title bar is made transparent so the status-bar styling
 * shows through.
 */
package com.ixvinix.orders.activity

import android.graphics.Color
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.util.BARouter
import com.ixvinix.orders.R
import com.ixvinix.orders.fragment.OrderSellerFragment
import com.gyf.barlibrary.ImmersionBar

@Route(path = "/order/activity/sellerOrder")
class OrderSellerActivity : BasisActivity() {

    private var titlebar: LinearLayout? = null
    private var sellerFragment: OrderSellerFragment? = null

    @JvmField
    @Autowired(name = "person_uid")
    var userId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.order_layout_container_titlebar
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)  //适配 Flyme 系统
                .init()
    }

    override fun findView() {
        super.findView()
        // This must run before initView. Otherwise userId is still null when it is forwarded to
        // the fragment.
        BARouter.inject(this)
        titlebar = findId(R.id.titlebar) as LinearLayout?
    }

    override fun initView() {
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        var mTitle = getString(R.string.order_seller)
        setBaseTitle(mTitle, R.color.deep_black)
        //设置沉浸式背景
        titlebar?.setBackgroundColor(Color.TRANSPARENT)
        //创建卖家订单Fragment
        sellerFragment = BARouter.build("/order/fragment/sellerOrderFragment")
                .withString("person_uid", userId)
                .navigation() as OrderSellerFragment?
        //添加Fragment
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The !! throws if the router gives back no fragment for the path. The synchronous commit
        // below attaches the fragment before initView returns, even after state has been saved.
        transaction.add(R.id.container, sellerFragment!!)
        transaction.commitNowAllowingStateLoss()
    }

    override fun initData() {
    }
}
