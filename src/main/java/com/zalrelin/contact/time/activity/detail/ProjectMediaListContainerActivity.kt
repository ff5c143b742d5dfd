/*
 * Hosts a two-page ViewPager: page 0 is a project media list fragment and page 1 is the personal
 * homepage of the project's user. Both pages are built through the router from productionDetail,
 * which initData reads from a Serializable extra. The inner adapter tracks the primary page
 * through setPrimaryItem and pauses and resumes pages as the user swipes. The activity forwards
 * its own resume, pause and destroy to that page only, so each page must implement
 * QLMediaPlayInterf.
 */
package com.zalrelin.contact.time.activity.detail

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.activity.BasisLoadingActivity
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.fragment.detail.ProjectDetailOnListFragment
import com.zalrelin.contact.time.fragment.mine.PersonalHomepageFragment
import com.zalrelin.contact.time.model.ProjectAllocation
import com.ql.media.interf.QLMediaPlayInterf
import com.aldenex.lib.widget.guidePager.DepthPageTransformer

import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.fm_activity_project_media_list_container.*

/**
 * 素材列表容器
 */
@Route(path = "/app/activity/projectMediaListContainer")
class ProjectMediaListContainerActivity : BasisLoadingActivity() {

    private var mViewPageAdapter: FragmentViewPageAdapter? = null

    var productionDetail: ProjectAllocation? = null

    @Autowired(name = "production_id")
    @JvmField
    var productionId: String? = null

    @Autowired(name = "production_req_num")
    @JvmField
    var productionReqNum: String? = null

    @Autowired(name = "production_logo")
    @JvmField
    var productionLogo: String? = ""

    @Autowired(name = "production_media_url")
    @JvmField
    var productionMediaUrl: String? = ""

    @Autowired(name = "production_media_list_type")
    @JvmField
    var productionMediaListType: String? = null

    @Autowired(name = "production_search_text")
    @JvmField
    var productionSearchText: String? = null

    @Autowired(name = "circle_group_id")
    @JvmField
    var circleGroupId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fm_activity_project_media_list_container
    }

    override fun initView() {
        BARouter.inject(this)
        // With only two pages, a limit of 1 keeps both fragments alive while either one is shown.
        viewPager.offscreenPageLimit = 1
        mViewPageAdapter = FragmentViewPageAdapter(supportFragmentManager)
        viewPager.adapter = mViewPageAdapter
        // Passing true draws pages in reverse order, so DepthPageTransformer can layer the
        // incoming page correctly.
        viewPager.setPageTransformer(true, DepthPageTransformer())
    }

    override fun initData() {
        productionDetail = intent.getSerializableExtra("production_detail") as ProjectAllocation?
    }

    override fun onResume() {
        super.onResume()
        // Only the page currently in front gets activity lifecycle calls; the other page was
        // already paused by setPrimaryItem.
        mViewPageAdapter?.currentFragment?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        mViewPageAdapter?.currentFragment?.onActivityPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewPageAdapter?.currentFragment?.onActivityDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()

    }

    private inner class FragmentViewPageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return 2
        }

        /**
         * Set only in setPrimaryItem; it stays null until the pager picks a primary page.
         */
        var mCurrentFragment: QLMediaPlayInterf? = null

        val currentFragment: QLMediaPlayInterf?
            get() = mCurrentFragment

        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }

        /**
         * Position 1 gives the homepage, and any other position, which here can only be 0, gives
         * the media list. The as casts throw if the router returns a different fragment type.
         */
        override fun getItem(position: Int): Fragment? {
            return when (position) {
                1 -> {
                    BARouter.build("/mine/fragment/homepageFragment")
                            .withString("person_uid", productionDetail?.userId)
                            .navigation() as PersonalHomepageFragment
                }
                else -> {
                    getMediaListFragment()
                }
            }
        }

        /**
         * Ids, logo and video URL are taken from productionDetail, while list type, search text
         * and circle id come from this activity's own extras. The current time goes in as
         * current_mills.
         */
        private fun getMediaListFragment(): Fragment {
            val bundle = Bundle()
            bundle.putSerializable("production_detail", productionDetail)
            return BARouter.build("/app/fragment/projectDetailOnListFragment")
                    .with(bundle)
                    .withString("production_req_num", productionDetail?.num)
                    .withString("production_id", productionDetail?.id)
                    .withString("production_logo", productionDetail?.videoSurface)
                    .withString("production_media_url", productionDetail?.videoUrl)
                    .withString("production_media_list_type", productionMediaListType)
                    .withString("production_search_text", productionSearchText)
                    .withString("circle_group_id", circleGroupId)
                    .withLong("current_mills", System.currentTimeMillis())
                    .navigation() as ProjectDetailOnListFragment
        }

        /**
         * The ViewPager calls this on every layout pass, and the identity check acts only when the
         * page really changes. Example: a swipe from 0 to 1 pauses the list fragment and resumes
         * the homepage. The cast throws unless the page implements QLMediaPlayInterf.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            if (mCurrentFragment != obj) {
                mCurrentFragment?.onFragmentPause()
                mCurrentFragment = obj as QLMediaPlayInterf
                mCurrentFragment?.onFragmentResume()
            }
            super.setPrimaryItem(container, position, obj)
        }
    }
}
