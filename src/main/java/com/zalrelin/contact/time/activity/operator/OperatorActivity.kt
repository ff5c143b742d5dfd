/*
 * Hosts the register and login forms as two tabs of one screen, with both fragments created
 * through ARouter routes. initView finds the view pager by the base library's layout id and hands
 * it to the SlidingTabLayout, pairing tabTitles with fragments by index. It then selects the login
 * tab, which must happen after setViewPager has supplied the pages.
 */
package com.zalrelin.contact.time.activity.operator

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.R
import com.base.app.activity.BasisActivity
import com.zalrelin.contact.time.fragment.operator.LoginFragment
import com.zalrelin.contact.time.fragment.operator.RegisterFragment
import com.flyco.tablayout.SlidingTabLayout

import java.util.ArrayList

@Route(path = "/operator/activity/page")
class OperatorActivity : BasisActivity() {

    private lateinit var tabTitles: Array<String>
    /**
     * Looked up with com.base.app.R, the R imported here, while every other resource id is written
     * with the app's own R in full.
     */
    private var viewPager: ViewPager? = null
    private var fragments = mutableListOf<Fragment>()

    private lateinit var registerFragment: RegisterFragment
    private lateinit var loginFragment: LoginFragment

    override fun getLayoutId(): Int {
        return com.zalrelin.contact.time.R.layout.activity_operator
    }

    override fun initData() {

    }

    override fun initView() {
        ARouter.getInstance().inject(this)
        viewPager = findId(R.id.viewPager) as ViewPager?
        tabTitles = arrayOf(getString(com.zalrelin.contact.time.R.string.app_operator_register),
                getString(com.zalrelin.contact.time.R.string.app_operator_login))
        // Cleared before refilling so that a repeated initView yields exactly the two pages that
        // match the two titles.
        fragments.clear()

        initFragment()
        findViewById<SlidingTabLayout>(com.zalrelin.contact.time.R.id.normal_titlebar_tab)?.setViewPager(
                viewPager,
                tabTitles,
                this,
                fragments as ArrayList<Fragment>)

        // open on the login tab
        findViewById<SlidingTabLayout>(com.zalrelin.contact.time.R.id.normal_titlebar_tab).currentTab = 1

    }

    /**
     * Order matters here: register is added first and login second, matching tabTitles. The tab
     * index 1 chosen in initView relies on login being second.
     */
    private fun initFragment() {

        registerFragment = ARouter.getInstance()
                .build("/operator/fragment/register")
                .navigation() as RegisterFragment

        loginFragment = ARouter.getInstance()
                .build("/operator/fragment/login")
                .navigation() as LoginFragment

        fragments.add(registerFragment)
        fragments.add(loginFragment)

    }

}
