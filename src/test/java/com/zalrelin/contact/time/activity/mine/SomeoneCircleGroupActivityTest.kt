/*
 * Drives user 1 from the main screen's mine tab into the circle list. It checks that the first
 * pager page shows only the created circle and the second page the joined one. It then leaves the
 * joined circle through its row's more menu, and finally opens the created circle. After the
 * leave, both the stub server's member table and the shown rows are checked, so the test covers
 * the request as well as the list refresh. Each step that waits on loaded data goes through
 * AppHost.await instead of reading the views at once.
 */
package com.zalrelin.contact.time.activity.mine

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.base.app.util.BDialogMultiSelect
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.activity.MainActivity
import com.zalrelin.contact.time.activity.detail.MarketCircleDetailActivity
import com.zalrelin.contact.time.fragment.home.MineFragment
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer

/** One's circles from the mine tab: the created and joined tabs, leaving a circle, a row opening it. */
@RunWith(AppTestRunner::class)
class SomeoneCircleGroupActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    @Test
    fun listsTheCreatedAndJoinedCirclesAndLeavesOne() {
        AppHost.logIn("1")
        AppHost.launch()
        val main = AppHost.run(3500) as MainActivity
        main.findViewById<RadioButton>(R.id.main_tab_mine).performClick()
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        // The test relies on menu child 2 of the mine fragment being the circle list entry.
        // AppHost.follow brings the started activity up before top() is read.
        mine.getMenuChild(2).findViewById<View>(R.id.menu_layout).performClick()
        AppHost.follow()
        val circles = AppHost.top() as SomeoneCircleGroupActivity
        val root = circles.window.decorView
        assertTrue(AppHost.await { AppHost.shown(root, "竹木手作") })
        // Only the created page is filled at first, so the joined circle's title must not be shown
        // yet.
        assertFalse(AppHost.shown(root, "旧物交换"))

        circles.findViewById<ViewPager>(com.base.app.R.id.viewPager).currentItem = 1
        assertTrue(AppHost.await { AppHost.shown(root, "旧物交换") })
        AppHost.row(root, "旧物交换").findViewById<View>(R.id.more).performClick()
        val dialog = ShadowDialog.getLatestDialog() as BDialogMultiSelect
        // The host is run briefly before the dialog's rows are searched by their text.
        AppHost.run(200)
        AppHost.row(dialog.window!!.decorView, "退出圈群").performClick()
        assertTrue(AppHost.await {
            // Leaving must remove the member row for circle 302 and user 1. The ?. on each field
            // keeps rows that lack either key from throwing.
            ApiServer.state().table("circle_members").none { it["circleid"]?.asString == "302" && it["userid"]?.asString == "1" }
        })
        assertTrue(AppHost.await { !AppHost.shown(root, "旧物交换") })

        circles.findViewById<ViewPager>(com.base.app.R.id.viewPager).currentItem = 0
        AppHost.run(300)
        // The pager is turned back to page 0 first, because the created circle's row only sits on
        // that page.
        AppHost.row(root, "竹木手作").findViewById<View>(R.id.circle_group_layout).performClick()
        AppHost.follow()
        assertEquals("301", (AppHost.top() as MarketCircleDetailActivity).marketCircleId)
    }
}
