/*
 * Drives MainActivity's attention tab under AppTestRunner against ApiServer, whose state is reset
 * before each test. attentionTab launches the app, runs the looper 3.5 s so MainActivity is on
 * top, clicks the tab and returns the single AttentionFragment's view. Logged in, the test finds
 * circles, people and productions, then adds a follows row and posts "attention" on EventBus to
 * see the people reloaded; logged out, it finds only the notice.
 */
package com.zalrelin.contact.time.fragment.home

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.google.gson.JsonObject
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.activity.MainActivity
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.greenrobot.eventbus.EventBus
import stubserver.ApiServer

/** The main screen's second tab: one's circles, the people one follows and their productions; logged out, a notice. */
@RunWith(AppTestRunner::class)
class AttentionFragmentTest {

    @Before
    fun seed() {
        AppHost.startServers()
        // Reset after startServers so rows a test adds, such as the follows row below, are gone
        // before the next test.
        ApiServer.state().reset()
    }

    private fun attentionTab(): View {
        AppHost.launch()
        val main = AppHost.run(3500) as MainActivity
        main.findViewById<RadioButton>(R.id.main_tab_attention).performClick()
        // single() fails unless exactly one AttentionFragment is attached, and view!! needs the
        // view the tab click created.
        return main.supportFragmentManager.fragments.filterIsInstance<AttentionFragment>().single().view!!
    }

    @Test
    fun showsOnesCirclesTheFollowedPeopleAndTheirProductionsAndReloadsThePeople() {
        AppHost.logIn("1")
        val tab = attentionTab()
        assertTrue(AppHost.await { AppHost.showing(tab, "#竹木手作") && AppHost.showing(tab, "#旧物交换") })
        assertTrue(AppHost.await { AppHost.showing(tab, "周远") })
        val list = tab.findViewById<RecyclerView>(com.base.app.R.id.recyclerView)
        list.scrollToPosition(2) // the productions, below the circles and the people
        assertTrue(AppHost.await { AppHost.showing(tab, "手绘帆布包") })
        assertFalse(AppHost.showing(tab, "粗陶茶杯")) // 吴桐's, not followed

        // a follow made on another screen posts "attention": the people are loaded again
        ApiServer.state().table("follows").add(JsonObject().apply { addProperty("userid", "1"); addProperty("tauserid", "4") })
        // showing only finds shown TextViews, so the list goes back to the top to bring the people
        // rows into view again.
        list.scrollToPosition(0)
        EventBus.getDefault().post("attention")
        assertTrue(AppHost.await { AppHost.showing(tab, "吴桐") })
    }

    @Test
    fun loggedOutShowsTheNoticeOnly() {
        val tab = attentionTab()
        AppHost.run(500)
        assertTrue(AppHost.showing(tab, "暂无关注的内容"))
        assertFalse(AppHost.showing(tab, "手绘帆布包"))
    }
}
