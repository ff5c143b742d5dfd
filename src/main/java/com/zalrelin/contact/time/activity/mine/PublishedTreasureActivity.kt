/*
 * Shows the treasures a user has published, in two tabs: online and offline. Each tab is a
 * fragment fetched by ARouter path, and both get the same "person_uid" extra. findView injects
 * userId from the launching intent and looks up the title bar and pager. initView then builds the
 * tab titles and the fragment list in matching order. It binds both to the SlidingTabLayout, which
 * drives the ViewPager.
 */
package com.zalrelin.contact.time.activity.mine

import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisActivity
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.fragment.mine.PublishOfflineTreasureFragment
import com.zalrelin.contact.time.fragment.mine.PublishOnlineTreasureFragment
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.barlibrary.ImmersionBar

import kotlin.jvm.JvmField

/**
 * 已发布的宝藏
 */
@Route(path = "/mine/activity/publishedTreasure")
class PublishedTreasureActivity : BasisActivity() {

    /**
     * Filled from the "person_uid" intent extra by the generated injector. If the extra is absent
     * it stays null, and null is then passed on to both fragments.
     */
    @JvmField @Autowired(name = "person_uid") var userId: String? = null
    private var titlebar: LinearLayout? = null
    private var viewPager: ViewPager? = null
    private var tabTitles: Array<String>? = null
    /**
     * Holds the pages in tab order. It is created by arrayListOf, so it is an ArrayList at
     * runtime.
     */
    private val fragments: MutableList<Fragment> = arrayListOf()

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .flymeOSStatusBarFontColor(R.color.titlebar_bg)
            .init()
    }
    override fun findView() {
        super.findView()
        // Injection happens here so userId is already set when initView calls initFragment.
        BARouter.inject(this@PublishedTreasureActivity)
        titlebar = findId(R.id.titlebar) as LinearLayout?
        viewPager = findViewById<View>(com.base.app.R.id.viewPager) as ViewPager?
    }
    override fun initView() {
        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        setBaseTitle(getString(R.string.app_person_publish), R.color.deep_black)
        titlebar?.setBackgroundColor(Color.TRANSPARENT)
        // The title order must match the order initFragment adds fragments: index 0 is online and
        // index 1 is offline.
        tabTitles = arrayOf(getString(R.string.app_person_treasure_online), getString(R.string.app_person_treasure_offline))
        // Emptied first so a repeated initView call does not append a second pair of pages.
        fragments.clear()
        initFragment()
        val tabLayout: SlidingTabLayout? = findViewById<SlidingTabLayout?>(R.id.normal_titlebar_tab)
        // The cast holds because fragments came from arrayListOf. setViewPager pairs tabTitles[i]
        // with fragments[i].
        tabLayout?.setViewPager(viewPager, tabTitles, this, fragments as ArrayList<Fragment>)
    }

    private lateinit var treasureOnLineFragment : PublishOnlineTreasureFragment
    private lateinit var treasureOffLineFragment : PublishOfflineTreasureFragment
    private fun initFragment(){
        // navigation() builds the fragment registered at this path and passes the uid as an
        // argument. If the path is not registered, or it resolves to another class, the cast
        // throws.
        treasureOnLineFragment = ARouter.getInstance()
                                    .build("/mine/fragment/publishedTreasureOnline")
                                    .withString("person_uid",userId)
                                    .navigation() as PublishOnlineTreasureFragment
        // The route path string must match the offline fragment's registered path exactly as
        // written.
        treasureOffLineFragment = ARouter.getInstance()
                                    .build("/mine/fragment/publishedTreasureOfline")
                                    .withString("person_uid",userId)
                                    .navigation() as PublishOfflineTreasureFragment
        fragments.add(treasureOnLineFragment)
        fragments.add(treasureOffLineFragment)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_published_treasure
    }
    override fun initData() {
    }
}
