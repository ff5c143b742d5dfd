/*
 * Robolectric test of one's published productions, opened from the mine tab's second menu row as
 * user 1. Its ViewPager holds an online tab and an offline tab, and both fragment views are held
 * at once. Taking an item off sale sets its videoDestroy to "1" on the server; putting it back
 * sets "0". Either action must also reload the other tab, as the checks on both lists show. Delete
 * goes through a confirm dialog and marks the production removed. Edit passes the production to
 * the next screen as a serializable extra.
 */
package com.zalrelin.contact.time.activity.mine

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.base.app.util.BDialogAlertExistBtn
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.activity.MainActivity
import com.zalrelin.contact.time.fragment.home.MineFragment
import com.zalrelin.contact.time.fragment.mine.PublishOfflineTreasureFragment
import com.zalrelin.contact.time.fragment.mine.PublishOnlineTreasureFragment
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import com.zalrelin.contact.time.model.PublishedTreasure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer

/** One's published productions from the mine tab: off sale, back on sale, delete; each tab reloads the other. */
@RunWith(AppTestRunner::class)
class PublishedTreasureActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    /**
     * The !! makes a missing production fail at once.
     */
    private fun production(id: String) = ApiServer.state().find("productions", "id", id)!!

    @Test
    fun offSaleMovesToTheOfflineTabBackOnSaleDeleteAndEdit() {
        AppHost.logIn("1")
        AppHost.launch()
        val main = AppHost.run(3500) as MainActivity
        main.findViewById<RadioButton>(R.id.main_tab_mine).performClick()
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        // Menu child 1 of the mine tab opens the published list.
        mine.getMenuChild(1).findViewById<View>(R.id.menu_layout).performClick()
        AppHost.follow()
        val published = AppHost.top() as PublishedTreasureActivity
        val pager = published.findViewById<ViewPager>(com.base.app.R.id.viewPager)
        // Each single() requires exactly one attached fragment of that tab's type.
        val online = published.supportFragmentManager.fragments.filterIsInstance<PublishOnlineTreasureFragment>().single().view!!
        val offline = published.supportFragmentManager.fragments.filterIsInstance<PublishOfflineTreasureFragment>().single().view!!
        // Both of user 1's on-sale productions are listed online before any action.
        assertTrue(AppHost.await { AppHost.shown(online, "竹编收纳篮") && AppHost.shown(online, "老式搪瓷杯") })

        AppHost.row(online, "竹编收纳篮").findViewById<View>(R.id.treasure_offline).performClick()
        // Off sale sets production 101's videoDestroy to "1", and the offline tab reloads to show
        // it.
        assertTrue(AppHost.await { production("101")["videoDestroy"].asString == "1" && AppHost.shown(offline, "竹编收纳篮") })
        AppHost.row(online, "老式搪瓷杯").findViewById<View>(R.id.treasure_offline).performClick()
        // After the second item goes off sale, neither item remains on the online tab.
        assertTrue(AppHost.await { AppHost.shown(offline, "老式搪瓷杯") && !AppHost.shown(online, "老式搪瓷杯") && !AppHost.shown(online, "竹编收纳篮") })

        pager.currentItem = 1
        AppHost.row(offline, "竹编收纳篮").findViewById<View>(R.id.treasure_online).performClick()
        // Back on sale sets "0", moving the item to the online tab and off the offline one.
        assertTrue(AppHost.await { production("101")["videoDestroy"].asString == "0" && AppHost.shown(online, "竹编收纳篮") && !AppHost.shown(offline, "竹编收纳篮") })

        AppHost.row(offline, "老式搪瓷杯").findViewById<View>(R.id.treasure_delete).performClick()
        // Delete asks first; the latest dialog must be the confirm type.
        val confirm = ShadowDialog.getLatestDialog() as BDialogAlertExistBtn
        AppHost.run(200)
        // The dialog gets 200 ms to lay out before its confirm text is found and tapped.
        AppHost.text(confirm.window!!.decorView, "确定").performClick()
        // The server marks 202 with a removed field rather than dropping the row, and the item
        // leaves the offline list.
        assertTrue(AppHost.await { production("202").has("removed") && !AppHost.shown(offline, "老式搪瓷杯") })
        assertFalse(AppHost.shown(online, "老式搪瓷杯"))

        // edit hands the production to the publish screen
        AppHost.row(online, "竹编收纳篮").findViewById<View>(R.id.treasure_edit).performClick()
        val edit = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The edit intent carries the production as a PublishedTreasure with id 101.
        assertEquals("101", (edit.getSerializableExtra("production_detail") as PublishedTreasure).id)
    }
}
