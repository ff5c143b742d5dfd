/*
 * Tests search starting from the main screen's search menu item. The search page must first show
 * its hot circles and recommended people. A keyword sent with Enter opens a result screen whose
 * pager shows productions on page 0, people on page 1 and circles on page 2. Rows are found by
 * their shown text and clicked at the item that a list or a follow layout owns, and AppHost.follow
 * is called after each click so top() reads the screen it started.
 */
package com.zalrelin.contact.time.activity.search

import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.activity.MainActivity
import com.zalrelin.contact.time.activity.detail.MarketCircleDetailActivity
import com.zalrelin.contact.time.activity.detail.ProjectDetailOnList3Activity
import com.zalrelin.contact.time.activity.mine.PersonalHomepageActivity
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer

/** Search from the home tab's search item: hot circles, recommended people, the three result tabs. */
@RunWith(AppTestRunner::class)
class SearchActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    private fun openSearch(): SearchActivity {
        AppHost.launch()
        val main = AppHost.run(3500) as MainActivity
        // The search is reached through the Robolectric shadow's menu click, not through a view in
        // the layout.
        shadowOf(main).clickMenuItem(R.id.action_search)
        AppHost.follow()
        return AppHost.top() as SearchActivity
    }

    private fun SearchActivity.search(keyword: String) {
        val field = findViewById<EditText>(R.id.search_content)
        field.setText(keyword)
        // A full Enter press, down then up, is sent as the trigger for the search. Setting the
        // text alone does not start one.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        AppHost.follow()
    }

    /** Taps the row of a list that shows [text]. */
    private fun tap(root: View, text: String) {
        var row: View = AppHost.text(root, text)
        // This climbs to the direct child of the RecyclerView, the item that takes the click. Text
        // outside any list makes the cast throw once the climb passes the root view.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        AppHost.follow()
    }

    @Test
    fun aKeywordFindsProductionsPeopleAndCirclesAndEachRowOpensItsScreen() {
        val search = openSearch()
        assertTrue(AppHost.await { AppHost.shown(search.window.decorView, "旧物交换") && AppHost.shown(search.window.decorView, "林晓") })

        search.search("竹")
        val result = AppHost.top() as SearchResultActivity
        val root = result.window.decorView
        assertTrue(AppHost.await { AppHost.shown(root, "竹编收纳篮") })
        tap(root, "竹编收纳篮")
        assertTrue(AppHost.top() is ProjectDetailOnList3Activity)
        AppHost.top()!!.finish()

        val pager = result.findViewById<android.support.v4.view.ViewPager>(com.base.app.R.id.viewPager)
        // Page 2 holds the circle results; the row must open the circle page with id 301.
        pager.currentItem = 2
        assertTrue(AppHost.await { AppHost.shown(root, "竹木手作") })
        tap(root, "竹木手作")
        val circle = AppHost.top() as MarketCircleDetailActivity
        assertEquals("301", circle.marketCircleId)
        assertTrue(AppHost.await { circle.circleDetail != null }) // the user leaves once the circle has loaded
        circle.finish()
        result.finish()

        search.search("周远")
        val people = AppHost.top() as SearchResultActivity
        people.findViewById<android.support.v4.view.ViewPager>(com.base.app.R.id.viewPager).currentItem = 1
        // A lambda is used so each await re-reads the views. Only shown user-name views whose text
        // contains the keyword count.
        val names = { AppHost.views(people.window.decorView) { it.isShown && it.id == R.id.message_user_name && (it as android.widget.TextView).text.contains("周远") } }
        assertTrue(AppHost.await { names().isNotEmpty() })
        var row = names().first()
        // For people, the click target is the attention layout around the name, not the list item.
        while (row.id != R.id.attention_layout) row = row.parent as View
        row.performClick()
        AppHost.follow()
        // The person row must open the homepage of user 2.
        assertEquals("2", (AppHost.top() as PersonalHomepageActivity).userId)
    }

    @Test
    fun anEmptyKeywordStartsNoSearch() {
        val search = openSearch()
        // Blank and empty keywords are both checked right after follow, and neither may open a
        // result screen.
        search.search("   ")
        assertSame(search, AppHost.top())
        search.search("")
        assertSame(search, AppHost.top())
    }
}
