/*
 * Shows search results for one keyword in three tabs: treasure, user and market circle. Each tab
 * is a search fragment fetched through ARouter. initView first lets ARouter fill the extras, then
 * builds the fragment list, sizes the tab bar, binds it to the ViewPager and hands the keyword to
 * every fragment. The keyword box is read-only. Tapping it, the back arrow or the back key closes
 * the screen with push_none as both transition animations.
 */
package com.zalrelin.contact.time.activity.search

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisActivity
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.fragment.home.SearchMarketCircleFragment
import com.zalrelin.contact.time.fragment.home.SearchTreasureFragment
import com.zalrelin.contact.time.fragment.home.SearchUserFragment
import com.aldenex.lib.utils.LibDevice

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_search_result.*

@Route(path = "/app/search/activity/searchResult")
class SearchResultActivity : BasisActivity() {

    // Filled from the "search_keyword" extra by the injection at the start of initView. When it is
    // null, an empty string is searched.
    @Autowired(name = "search_keyword")
    @JvmField
    var searchKeyword: String? = null

    // Read from the "search_type" int extra; without that extra it keeps its initial 0.
    @Autowired(name = "search_type")
    @JvmField
    var searchType: Int = 0

    // Tab fragments in tab order; index i must pair with tabTitles[i].
    private val fragments: MutableList<Fragment> = ArrayList()

    private lateinit var treasureFragment: SearchTreasureFragment
    private lateinit var userFragment: SearchUserFragment
    private lateinit var marketCircleFragment: SearchMarketCircleFragment

    private var viewPager: ViewPager? = null

    private var tabTitles: Array<String>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_search_result
    }

    override fun initView() {
        // Injection must run first so searchKeyword is set before it is shown and searched below.
        ARouter.getInstance().inject(this)
        setBaseTitle(getString(R.string.app_search))
        viewPager = findId(com.base.app.R.id.viewPager) as ViewPager

        tabTitles = arrayOf(getString(R.string.app_search_treasure), getString(R.string.app_search_user), getString(R.string.app_search_market_circle))
        // Cleared so a repeated initView does not append a second set of three fragments.
        fragments.clear()
        initFragment()

        // The tab bar is stretched to full width so the three tabs, each a third of the screen,
        // fill it.
        val params = normal_titlebar_tab.layoutParams

        params.width = ViewGroup.LayoutParams.MATCH_PARENT

        normal_titlebar_tab.layoutParams = params

        normal_titlebar_tab?.setIndicatorWidthEqualTitle(true)

        // one third of the screen width per tab
        normal_titlebar_tab.setTabWidth(LibDevice.px2dp(LibDevice.getScreenWidth(this) / 3f))
        // fragments was created as an ArrayList, so this cast holds.
        normal_titlebar_tab?.setViewPager(viewPager, tabTitles, this, fragments as ArrayList<Fragment>)
        search_content.setText(searchKeyword)
        // With no key listener the field cannot be typed into; a tap closes the screen instead.
        search_content.keyListener = null
        search_content.setOnClickListener { finish() }
        titlebar_back.setOnClickListener { finish() }

        // Every tab searches at once, not only the visible one.
        treasureFragment.onSearch(searchKeyword ?: "")
        userFragment.onSearch(searchKeyword ?: "")
        marketCircleFragment.onSearch(searchKeyword ?: "")
    }

    override fun initData() {

    }

    private fun initFragment() {
        // Each route must resolve to the named fragment class, or the cast fails.
        treasureFragment = ARouter.getInstance().build("/app/search/fragment/treasure").navigation() as SearchTreasureFragment
        userFragment = ARouter.getInstance().build("/app/search/fragment/User").navigation() as SearchUserFragment
        marketCircleFragment = ARouter.getInstance().build("/app/search/fragment/marketCircleOnSearch").navigation() as SearchMarketCircleFragment
        fragments.add(treasureFragment)
        fragments.add(userFragment)
        fragments.add(marketCircleFragment)
    }

    override fun onBackPressed() {
        finish()
    }

    // Every exit path, including onBackPressed and both click listeners, goes through here and
    // uses push_none for both animations.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_none, R.anim.push_none)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (tabTitles != null) {
            tabTitles = null
        }
    }

}
