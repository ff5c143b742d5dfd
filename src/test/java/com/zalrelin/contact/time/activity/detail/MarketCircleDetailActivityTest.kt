/*
 * Opens market circles from the search screen's hot-circles list and drives them through the UI
 * against the local API server. It covers the production tabs, joining, the member list as seen by
 * a member and by the owner, and removing a member. openCircle launches the app, opens search from
 * the main menu and taps the circle by title. tap clicks a list row and follows to the next
 * screen, while member reads the server's circle_members table. The seeded circles and their
 * members are reset before each test.
 */
package com.zalrelin.contact.time.activity.detail

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.base.app.util.BDialogMultiSelect
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.activity.MainActivity
import com.zalrelin.contact.time.activity.search.SearchActivity
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer

/** A market circle opened from the search screen's hot circles: its productions, join, members, removal. */
@RunWith(AppTestRunner::class)
class MarketCircleDetailActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    private fun tap(root: View, text: String) {
        var row: View = AppHost.text(root, text)
        // Climbs from the text to the direct child of the RecyclerView, the row whose click is
        // handled, then follows to whatever it opens.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        AppHost.follow()
    }

    private fun member(circle: String, user: String) =
            ApiServer.state().table("circle_members").any { it["circleid"]?.asString == circle && it["userid"]?.asString == user }

    private fun openCircle(title: String): MarketCircleDetailActivity {
        AppHost.launch()
        val main = AppHost.run(3500) as MainActivity
        shadowOf(main).clickMenuItem(R.id.action_search)
        AppHost.follow()
        val search = AppHost.top() as SearchActivity
        // Hot circles load after the search screen opens, so the title is awaited before it is
        // tapped.
        assertTrue(AppHost.await { AppHost.shown(search.window.decorView, title) })
        tap(search.window.decorView, title)
        return AppHost.top() as MarketCircleDetailActivity
    }

    @Test
    fun theCircleListsItsProductionsByCityAndJoiningAddsTheMember() {
        AppHost.logIn("4")
        val circle = openCircle("旧物交换")
        val root = circle.window.decorView
        // Waits for the circle's header to load, accepting either form of the owner's name text.
        assertTrue(AppHost.await { AppHost.shown(root, "陈默发起的圈子") || AppHost.views(root) { it.isShown && (it as? TextView)?.text?.contains("陈默") == true }.isNotEmpty() })
        // Gives the same-city list time to load, so the absence below is not passed merely because
        // loading has not finished.
        AppHost.run(300)
        assertFalse(AppHost.shown(root, "紫砂小壶")) // the same-city tab: 杭州市, the circle's one production is in 广州市
        circle.findViewById<View>(R.id.newest).performClick()
        assertTrue(AppHost.await { AppHost.shown(root, "紫砂小壶") })

        val join = circle.findViewById<View>(R.id.join_market_circle)
        assertTrue(join.isShown)
        join.performClick()
        // Joining writes user 4 into circle 302's member rows.
        assertTrue(AppHost.await { member("302", "4") })
        // After joining, the join button gives way to the members entry.
        assertTrue(AppHost.await { !join.isShown && circle.findViewById<View>(R.id.market_friends_layout).isShown })

        // a member who is not the owner sees the members without the removal button
        circle.findViewById<View>(R.id.market_friends_layout).performClick()
        AppHost.follow()
        val members = (AppHost.top() as CircleGroupMemberActivity).window.decorView
        assertTrue(AppHost.await { AppHost.shown(members, "吴桐") && AppHost.shown(members, "陈默") })
        // For a member who is not the owner, no per-row more button is shown.
        assertTrue(AppHost.views(members) { it.id == R.id.more && it.isShown }.isEmpty())
    }

    @Test
    fun theOwnerRemovesAMember() {
        AppHost.logIn("1")
        // Judging by the server checks below, user 1 is a member of this circle, whose id is 301,
        // and removes another member from it.
        val circle = openCircle("竹木手作")
        val members = circle.findViewById<View>(R.id.market_friends_layout)
        assertTrue(AppHost.await { members.isShown })
        members.performClick()
        AppHost.follow()
        val list = AppHost.top() as CircleGroupMemberActivity
        val root = list.window.decorView
        assertTrue(AppHost.await { AppHost.shown(root, "周远") })
        var row: View = AppHost.text(root, "周远")
        while (row.parent !is RecyclerView) row = row.parent as View
        // The row's more button opens the member options dialog.
        row.findViewById<View>(R.id.more).performClick()
        val dialog = ShadowDialog.getLatestDialog() as BDialogMultiSelect
        // Lets the dialog lay out its options before one is tapped.
        AppHost.run(200)
        tap(dialog.window!!.decorView, "踢出圈群")
        assertTrue(AppHost.await { !member("301", "2") })
        assertTrue(AppHost.await { !AppHost.shown(root, "周远") })
        // Only the removed member goes; user 1 is still in the circle.
        assertTrue(member("301", "1"))
    }

    @Test
    fun participateRunsThePublishGate() {
        AppHost.logIn("1")
        val circle = openCircle("竹木手作")
        circle.findViewById<View>(R.id.participation).performClick()
        // Participating opens the same choice dialog that the home publish tab opens for a user
        // allowed to publish.
        assertTrue(AppHost.await { circle.selectDialog?.isShowing == true })
    }
}
