/*
 * Tests MainActivity's mine tab against ApiServer, reset before each test. mine() launches the
 * app, runs the looper 3.5 s, clicks the tab and returns the single MineFragment's view; tapRow
 * clicks the menu_layout inside the person_menu child at an index. Logged out, tapping the four
 * rows must leave the same activity on top; logged in, user 1's header shows and rows 0 to 3 open
 * their screens in turn.
 */
package com.zalrelin.contact.time.fragment.home

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.activity.MainActivity
import com.zalrelin.contact.time.activity.mine.PersonalHomepageActivity
import com.zalrelin.contact.time.activity.mine.PublishedTreasureActivity
import com.zalrelin.contact.time.activity.mine.SettingActivity
import com.zalrelin.contact.time.activity.mine.SomeoneCircleGroupActivity
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.ApiServer

/** The mine tab: its header and its menu rows, logged out and logged in. */
@RunWith(AppTestRunner::class)
class MineFragmentTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    private fun mine(): View {
        AppHost.launch()
        val main = AppHost.run(3500) as MainActivity
        main.findViewById<RadioButton>(R.id.main_tab_mine).performClick()
        return main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().view!!
    }

    private fun tapRow(mine: View, index: Int) =
            mine.findViewById<ViewGroup>(R.id.person_menu).getChildAt(index).findViewById<View>(R.id.menu_layout).performClick()

    @Test
    fun loggedOutTheHeaderAsksToLogInAndTheRowsOpenNothing() {
        val mine = mine()
        val main = AppHost.top()
        assertTrue(AppHost.await { mine.findViewById<View>(R.id.person_unlogined_layout).isShown })
        assertFalse(mine.findViewById<View>(R.id.person_logined_layout).isShown)
        for (i in 0..3) tapRow(mine, i)
        AppHost.run(300)
        // AppHost.run calls follow, which would have started any activity a row asked for, so the
        // same instance on top means no row opened a screen.
        assertTrue(AppHost.top() === main)
    }

    @Test
    fun loggedInTheHeaderShowsTheUserAndEachRowOpensItsScreen() {
        AppHost.logIn("1")
        val mine = mine()
        assertTrue(AppHost.await { mine.findViewById<View>(R.id.person_logined_layout).isShown })
        // The expected name comes from the same format resource filled with user 1's values, so
        // the check tracks the resource's wording.
        assertEquals(mine.context.getString(R.string.app_userinfo_name, "林晓", "100001"),
                mine.findViewById<TextView>(R.id.person_user_name).text.toString())
        assertEquals("喜欢手作与旧物", mine.findViewById<TextView>(R.id.person_user_signal).text.toString())
        val screens = listOf(PersonalHomepageActivity::class.java, PublishedTreasureActivity::class.java,
                SomeoneCircleGroupActivity::class.java, SettingActivity::class.java)
        // Rows are tapped on the tab's views while earlier screens stay open; AppHost.top gives
        // the newest unfinished activity, the one the row just opened.
        for ((i, screen) in screens.withIndex()) {
            tapRow(mine, i)
            assertTrue(AppHost.await { screen.isInstance(AppHost.top()) })
            // Only the first three screens are checked for person_uid; SettingActivity at index 3
            // is not.
            if (i < 3) assertEquals("1", AppHost.top()!!.intent.getStringExtra("person_uid"))
        }
    }
}
