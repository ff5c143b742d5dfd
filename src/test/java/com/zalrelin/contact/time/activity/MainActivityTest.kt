/*
 * Starts the app from launch through to the main screen and checks several of its parts. These are
 * the tab fragments, the discover and same-city feeds with paging, the server's say over
 * publishing, the update dialog, and the message list fed over the IM socket. start launches the
 * app, runs the host for 3500 and casts what it returns to MainActivity. fragment finds the one
 * fragment of a type, and texts walks a view tree for shown text. Each test resets the local API
 * server first, and several log in a seeded user before starting, so the main screen loads as that
 * user.
 */
package com.zalrelin.contact.time.activity

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.base.app.model.UserInfo
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BDialogAlertExistBtn
import com.google.gson.Gson
import com.neovisionaries.ws.client.WebSocketFactory
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.fragment.home.AttentionFragment
import com.zalrelin.contact.time.fragment.home.IndexDiscoverFragment
import com.zalrelin.contact.time.fragment.home.IndexFragment
import com.zalrelin.contact.time.fragment.home.IndexSameCityProductionsFragment
import com.zalrelin.contact.time.fragment.home.MessageFragment
import com.zalrelin.contact.time.fragment.home.MineFragment
import com.zalrelin.contact.time.fragment.home.PlaceholderFragment
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import com.zalrelin.contact.time.sharedPerference.SPUtils
import com.zalrelin.contact.time.util.AccountUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer

/** The start and the home screen: its five tabs, the feeds, the publish gate, the update check, the messages. */
@RunWith(AppTestRunner::class)
class MainActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    private fun start(): MainActivity {
        AppHost.launch()
        // The cast fails the test if the start screens have not handed over to the main screen by
        // then.
        return AppHost.run(3500) as MainActivity
    }

    private inline fun <reified T : Fragment> MainActivity.fragment(): T =
            supportFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Walks the tree depth-first and returns the text of shown TextViews with the id, in child
     * order. isShown also checks ancestors, so hidden subtrees yield nothing.
     */
    private fun texts(view: View, id: Int): List<String> = when {
        view.id == id && view is TextView && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), id) }
        else -> emptyList()
    }

    @Test
    fun startReachesTheMainScreenWithItsFiveTabsAndStoresTheCity() {
        val main = start()
        main.fragment<IndexFragment>()
        main.fragment<AttentionFragment>()
        main.fragment<PlaceholderFragment>()
        main.fragment<MessageFragment>()
        main.fragment<MineFragment>()
        assertTrue(main.fragment<IndexFragment>().isVisible)
        // The located city has been saved where SPUtils reads it back.
        assertEquals("杭州市", SPUtils.getCityOnLoc(main))
    }

    @Test
    fun feedsShowTheServersProductionsAndLoadPageTwo() {
        val main = start()
        val discover = main.fragment<IndexDiscoverFragment>().view!!
        assertTrue(AppHost.await { "紫砂小壶" in texts(discover, R.id.pobj_desc) })

        val sameCity = main.fragment<IndexSameCityProductionsFragment>().view!!
        val list = sameCity.findViewById<RecyclerView>(R.id.recyclerView)
        // Whether each insert that the feed reports lies inside the list as it stands then.
        val insertsInside = ArrayList<Boolean>()
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // This holds when the inserted range ends within the adapter's count at callback
                // time. For example, a page of 10 added after 20 rows reports start 20 and count
                // 10, and 30 <= 30.
                insertsInside.add(positionStart + itemCount <= list.adapter!!.itemCount)
            }
        })
        // Switches the home pager to page 1, where the same-city feed lives.
        main.findViewById<android.support.v4.view.ViewPager>(com.base.app.R.id.viewPager).currentItem = 1
        assertTrue(AppHost.await { "竹编收纳篮" in texts(sameCity, R.id.pobj_desc) })
        // The production seen in the discover feed must not appear in the same-city list.
        assertFalse(texts(sameCity, R.id.pobj_desc).contains("紫砂小壶"))
        assertTrue(AppHost.await {
            // Scrolls far down on every round, so the list keeps asking for more until the
            // page-two item appears.
            list.scrollBy(0, 10_000)
            "蜡染桌布" in texts(sameCity, R.id.pobj_desc)
        })
        assertTrue(insertsInside.size >= 2 && insertsInside.all { it }) // the same-city pages and the recommendations
    }

    @Test
    fun publishTabAsksTheServerWhetherTheUserMayPublish() {
        AppHost.logIn("1")
        val main = start()
        main.findViewById<RadioButton>(R.id.main_tab_publish).performClick()
        // User 1 may publish, so the choice dialog opens while the index tab stays checked.
        assertTrue(AppHost.await { main.selectDialog?.isShowing == true })
        assertTrue(main.findViewById<RadioButton>(R.id.main_tab_index).isChecked)

        main.selectDialog?.dismiss()
        // The server now treats the session as user 2, who may not publish. The app's own login is
        // unchanged.
        ApiServer.state().setSessionUser("2")
        main.findViewById<RadioButton>(R.id.main_tab_publish).performClick()
        assertTrue(AppHost.await { main.unallowedDialog?.isShowing == true })
    }

    @Test
    fun aNewerServerVersionShowsTheUpdateDialog() {
        start().finish() // the user leaves the app
        // With the seeded server version, no update alert appears.
        assertFalse(ShadowDialog.getShownDialogs().any { it is BDialogAlertExistBtn })

        // A newer version on the server makes the next start show the alert.
        ApiServer.state().setVersion("1.1", "2")
        start()
        assertTrue(AppHost.await { ShadowDialog.getShownDialogs().any { it is BDialogAlertExistBtn && it.isShowing } })
    }

    @Test
    fun messageTabListsTheConversationsWithTheirUnreadCounts() {
        AppHost.logIn("1")
        // Connects as user 2 to the IM server, using the address template from the app.im.url
        // system property. The message to user 1 goes out before the app starts, so the main
        // screen has to pick it up once it connects.
        val sender = WebSocketFactory().createSocket(String.format(System.getProperty("app.im.url"), "2")).connect()
        sender.sendText("""{"from":"2","to":"1","message":{"type":"0","timestamp":${System.currentTimeMillis()},""" +
                """"content":{"text":"还在吗"},"user":{"userid":"100002","name":"周远","avatar":""}}}""")
        val main = start()
        main.findViewById<RadioButton>(R.id.main_tab_message).performClick()
        val messages = main.fragment<MessageFragment>().view!!
        assertTrue(AppHost.await { texts(messages, R.id.message_user_content).contains("还在吗") })
        // Exactly one badge exists, and it is shown for the unread message.
        assertTrue(AppHost.views(messages) { it.id == com.aldenex.lib.R.id.badgeview }.single().isShown)
        // Closes the sender's socket so it does not outlive the test.
        sender.disconnect()
    }
}
