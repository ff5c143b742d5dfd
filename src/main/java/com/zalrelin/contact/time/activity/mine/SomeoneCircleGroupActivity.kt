/*
 * Shows the circle groups of the person whose id arrives as the person_uid extra, as two swipeable
 * tabs: groups that person created and groups they joined. findView injects the extra into userId.
 * initView then uses userId to pick the wording of the title and tab labels, and passes it on to
 * both fragments, which are built through ARouter routes. The fragments list and tabTitles must
 * stay in the same order, because the SlidingTabLayout pairs them by index.
 */
package com.zalrelin.contact.time.activity.mine

import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.activity.BasisActivity
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.fragment.mine.SomeoneCreatedCircleGroupFragment
import com.zalrelin.contact.time.fragment.mine.SomeoneJoinedCircleGroupFragment
import com.zalrelin.contact.time.util.AccountUtils
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.barlibrary.ImmersionBar

import java.util.ArrayList

import kotlin.jvm.JvmField

@Route(path = "/mine/activity/circleGroup")
class SomeoneCircleGroupActivity : BasisActivity() {

    /**
     * Filled from the person_uid intent extra by the injection in findView; it stays null when the
     * extra is absent.
     */
    @Autowired(name = "person_uid")
    @JvmField
    var userId: String? = null

    private lateinit var tabTitles: Array<String>

    /**
     * mutableListOf creates an ArrayList on the JVM, so the cast in initView succeeds. Index 0
     * holds the created-groups fragment and index 1 the joined-groups fragment.
     */
    private var fragments = mutableListOf<Fragment>()

    private lateinit var createdCircleGroupFragment: SomeoneCreatedCircleGroupFragment
    private lateinit var joinedCircleGroupFragment: SomeoneJoinedCircleGroupFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_published_treasure
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)
                .init()
    }

    private var titlebar: LinearLayout? = null

    override fun findView() {
        super.findView()
        // This injection must already have run when initView reads userId for the title, the tab
        // labels and the fragment arguments.
        BARouter.inject(this)
        titlebar = findId(R.id.titlebar) as LinearLayout?
        viewPager = findId(com.base.app.R.id.viewPager) as ViewPager?
    }

    private var viewPager: ViewPager? = null

    override fun initData() {

    }

    override fun initView() {

        setShowTitlebarDivider(true)
        setNavigation(R.drawable.base_back, true)
        // "\u6211" when viewing the signed-in user's own groups, "TA" otherwise
        setBaseTitle(getString(R.string.app_someone_circle_group,
                if (TextUtils.equals(userId, AccountUtils.user?.id)) "\u6211"
                else "TA"), R.color.deep_black)
        titlebar?.setBackgroundColor(Color.TRANSPARENT)
        // TextUtils.equals treats two nulls as equal. So with no person_uid extra and no signed-in
        // user id, the labels use the same wording as for the user's own groups.
        tabTitles = arrayOf(getString(R.string.app_someone_create_circle_group,
                if (TextUtils.equals(userId, AccountUtils.user?.id)) "\u6211"
                else "TA"),
                getString(R.string.app_someone_join_circle_group,
                        if (TextUtils.equals(userId, AccountUtils.user?.id)) "\u6211"
                        else "TA"))
        // Emptied first so that a repeated initView does not stack extra pages beyond the two
        // titles.
        fragments.clear()

        initFragment()
        findViewById<SlidingTabLayout>(R.id.normal_titlebar_tab)?.setTabPadding(30F)
        findViewById<SlidingTabLayout>(R.id.normal_titlebar_tab)?.setViewPager(
                viewPager,
                tabTitles,
                this,
                fragments as ArrayList<Fragment>)
    }

    private fun initFragment() {

        createdCircleGroupFragment =
                ARouter.getInstance()
                        .build("/mine/fragment/createdCircleGroupFragment")
                        .withString("person_uid", userId)
                        .navigation() as SomeoneCreatedCircleGroupFragment

        joinedCircleGroupFragment =
                ARouter.getInstance()
                        .build("/mine/fragment/joinedCircleGroupFragment")
                        .withString("person_uid", userId)
                        .navigation() as SomeoneJoinedCircleGroupFragment

        fragments.add(createdCircleGroupFragment)
        fragments.add(joinedCircleGroupFragment)
    }

}
