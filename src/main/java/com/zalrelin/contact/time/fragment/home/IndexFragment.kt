/*
 * The home screen fragment. It puts a sliding tab strip in the title bar, builds the discover and
 * same-city fragments through routes, and binds them to a ViewPager under two localized titles. It
 * also adds a search menu item that routes to the search screen. initViewOnKotlin keeps a fixed
 * order: toolbar, pager, tab view, titles, fragments, and binding last.
 */
package com.zalrelin.contact.time.fragment.home

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.fragment.BasisLoadingFragment
import com.zalrelin.contact.time.R
import com.flyco.tablayout.SlidingTabLayout

/**
 * @description: 首页
 */

@Route(path = "/app/home/fragment/index")
class IndexFragment : BasisLoadingFragment() {

    private var viewPager: ViewPager? = null
    private var tabTitles: Array<String>? = null
    private lateinit var productionOnSameCityFragment: IndexSameCityProductionsFragment
    private lateinit var discoverFragment: IndexDiscoverFragment
    private val fragments = ArrayList<Fragment>()
    private var normalTitlebarTab: SlidingTabLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_index
    }

    //初始化Tab
    private fun initTabMenu() {
        // The tab layout is inflated and set as the title bar's center view before the tab strip
        // is looked up inside it. The id comes from another module's R class.
        var normalTitlebarTabView = inflateView(R.layout.normal_titlebar_tab_menu)
        setBaseCenterView(normalTitlebarTabView)
        normalTitlebarTab = findId(normalTitlebarTabView, com.ixvinix.orders.R.id.normal_titlebar_tab) as SlidingTabLayout
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        (activity as AppCompatActivity).setSupportActionBar(findId(R.id.toolbar) as Toolbar)
        viewPager = findId(com.base.app.R.id.viewPager) as ViewPager?
        initTabMenu()
        // Title order must match the order fragments are added below: index 0 is discover and
        // index 1 is same city.
        tabTitles = arrayOf(getString(R.string.app_index_tab_discover), getString(R.string.app_index_tab_samecity))
        // Clearing first means a repeated setup rebuilds two pages instead of appending to make
        // four pages under two titles.
        fragments.clear()
        initFragment()
        normalTitlebarTab?.setViewPager(viewPager, tabTitles, activity, fragments)
    }

    private fun initFragment() {
        // For a fragment route, navigation() returns a new fragment instance. The cast fails if
        // the path maps to another type.
        discoverFragment = ARouter.getInstance().build("/app/index/fragment/discover").navigation() as IndexDiscoverFragment
        productionOnSameCityFragment = ARouter.getInstance().build("/app/index/fragment/sameCityRecommand").navigation() as IndexSameCityProductionsFragment
        fragments.add(discoverFragment)
        fragments.add(productionOnSameCityFragment)

    }

    override fun onDestroy() {
        super.onDestroy()
        if (tabTitles != null) {
            tabTitles = null
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Old items are cleared so menu entries from the activity or other fragments do not stay
        // next to the search item.
        menu?.let { menu.clear() }
        inflater?.inflate(R.menu.fm_menu_search_white, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the search item is handled here. The super result is still returned for every item.
        when (item?.itemId) {
            R.id.action_search -> {
                ARouter.getInstance().build("/app/search/activity/search").navigation()
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
