/*
 * Lists wallet fund records in three tabs, all, expenditure and revenue, and each tab is backed by
 * the same fund-detail fragment with a different Type argument. findView binds the title bar and
 * the view pager. initView builds the tab titles, rebuilds the fragment list and wires both to the
 * SlidingTabLayout together with the viewPager found by findView. initData does nothing.
 */
package com.ixvinix.wallet.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisActivity
import com.base.app.util.BARouter
import com.ixvinix.wallet.R
import com.ixvinix.wallet.fragment.WalletFundDetailFragment
import com.flyco.tablayout.SlidingTabLayout

import java.util.ArrayList

@Route(path = "/wallet/activity/fundDetail")
class WalletFundDetailActivity : BasisActivity() {

    /**
     * body
     */
    private var viewPager: ViewPager? = null

    /**
     * head button switcher
     */
    private var titlebar : LinearLayout? = null

    /**
     * tab
     */
    private var tabTitles: Array<String?>? = null

    /**
     * fragment
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    override fun findView() {
        super.findView()
        BARouter.inject(this)
        titlebar = findId(R.id.titlebar) as LinearLayout
        viewPager = findId(R.id.viewPager) as ViewPager
    }

    override fun getLayoutId(): Int {
        return R.layout.wallet_activity_fund_detail
    }


    override fun initView() {
        setBaseTitle(getString(R.string.wallet_fund_detail2))
        tabTitles = arrayOf(getString(R.string.wallet_fund_all), getString(R.string.wallet_fund_expanditrue), getString(R.string.wallet_fund_revenue))
        fragments.clear() //清除原先fragments里面的所有fragment
        initFragment() //遍历添加fragment
        val slidingTabView = findViewById<SlidingTabLayout>(R.id.normal_titlebar_tab)
        // Titles and fragments line up by index, so tab i shows fragments[i]. The cast to
        // ArrayList holds because the list is created as one.
        slidingTabView?.setViewPager(viewPager, tabTitles,  this as FragmentActivity, fragments as ArrayList<Fragment>)
    }

    override fun initData() {

    }

    /**
     * 添加fragment
     */
    private fun initFragment() {
        // Creates one fragment per title, and each routed fragment is cast straight to
        // WalletFundDetailFragment.
        for (i in tabTitles!!.indices) {
            val f = BARouter.build("/wallet/fragment" + "/fundsDetailFragment").navigation() as WalletFundDetailFragment
            val bundle = Bundle()
            // Type is not the tab index: the all tab (0) gets 2, expenditure (1) gets 0 and
            // revenue (2) gets 1.
            when(i){
                 0 -> bundle.putInt("Type", 2)
                 1 -> bundle.putInt("Type", 0) //支出
                 2 -> bundle.putInt("Type", 1) //收入
            }
            f.arguments = bundle
            fragments.add(f)
        }
    }
}
