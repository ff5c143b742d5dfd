/*
 * Shows an OrderBuyerFragment under a title bar. findView injects the "person_uid" extra into
 * userId. initView then builds the fragment through the router with that id and adds it to the
 * container.
 */
package com.ixvinix.orders.activity

import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.util.BARouter
import com.ixvinix.orders.R
import com.ixvinix.orders.fragment.OrderBuyerFragment
import com.gyf.barlibrary.ImmersionBar

import kotlin.jvm.JvmField

@Route(path = "/order/activity/buyerOrder")
class OrderBuyerActivity : BasisActivity(){
    @Autowired(name = "person_uid")
    @JvmField var userId: String? = null

    private var titlebar: LinearLayout? = null
    private var buyerFragment: OrderBuyerFragment?= null

    override fun getLayoutId(): Int {
        return R.layout.order_layout_container_titlebar
    }

    /**
     * Sets dark status bar text, with a separate font color given for Flyme OS.
     */
    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)
                .init()
    }

    override fun findView() {
        super.findView()
        // Fills userId, which initView later forwards to the fragment as "person_uid".
        BARouter.inject(this)
        titlebar = findId(R.id.titlebar) as LinearLayout?
    }

    override fun initView() {
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.order_buyer), R.color.deep_black)
        // Zero is a fully transparent color, so this clears the title bar background.
        titlebar?.setBackgroundColor(0)

        buyerFragment = BARouter.build("/order/fragment/buyerOrderFragment").withString("person_uid", userId).navigation() as OrderBuyerFragment?
        var transaction = supportFragmentManager.beginTransaction()
        // The !! throws if navigation returned null; commitNowAllowingStateLoss adds the fragment
        // at once, even after state has been saved.
        transaction.add(R.id.container, buyerFragment!!)
        transaction.commitNowAllowingStateLoss()
    }

    override fun initData() {
    }
}
