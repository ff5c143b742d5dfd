/*
 * Robolectric tests that start the app from launch and drive ProjectDetailOnList3Activity through
 * real taps, checking both its views and the stub API server's tables. Each test begins at the
 * same point: reset server data, launch, wait for a discover tile, tap it, then wait until the
 * feed's first page has arrived. The row helpers find a feed row by the tag equal to its adapter
 * position, so they only reach rows that are currently attached to the list. Login is set with
 * AppHost.logIn before open is called. A test that switches user finishes the current detail
 * screen and opens a new one.
 */
package com.zalrelin.contact.time.activity.detail

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.GridView
import com.base.app.util.CreditGradeAlerts
import com.ixvinix.im.model.IMChatBeforeBusiness
import com.teltavel.share.utils.DialogShareUtils
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.activity.MainActivity
import com.zalrelin.contact.time.activity.mine.PersonalHomepageActivity
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import com.zalrelin.contact.time.sharedPerference.SPUtils
import com.zalrelin.contact.time.util.DialogProductionDesc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer

/** The production feed opened from a tile of the home feed: paging, follow, share, the dialogs, the network rule. */
@RunWith(AppTestRunner::class)
class ProjectDetailOnList3ActivityTest {

    @Before
    fun seed() {
        // The servers are started before their state is reset, so every test begins from the
        // seeded tables and no follows, uploads or edits carry over from an earlier test.
        AppHost.startServers()
        ApiServer.state().reset()
    }

    /** Starts the app and taps the discover tile whose description is [desc]. */
    private fun open(desc: String, beforeTap: () -> Unit = {}): ProjectDetailOnList3Activity {
        AppHost.launch()
        // Runs pending work for 3500 ms so the app moves past launch; the cast fails unless
        // MainActivity is then on top.
        val main = AppHost.run(3500) as MainActivity
        // The home feed loads asynchronously, so this polls until a visible TextView holds exactly
        // desc rather than tapping at once.
        assertTrue(AppHost.await { AppHost.views(main.window.decorView) { it.isShown && (it as? android.widget.TextView)?.text == desc }.isNotEmpty() })
        // beforeTap runs once the tile is visible but before the tap, so a server edit made here
        // reaches the detail request and not the home list that is already drawn.
        beforeTap()
        var tile: View = AppHost.text(main.window.decorView, desc)
        // Climbs from the TextView to the view whose parent is the RecyclerView, so the click is
        // sent to the list item itself.
        while (tile.parent !is RecyclerView) tile = tile.parent as View
        tile.performClick()
        // Starts the activity that the click requested, which must then be the detail screen on
        // top.
        AppHost.follow()
        val detail = AppHost.top() as ProjectDetailOnList3Activity
        // More than one row means a page of data has been bound; a lone row would not prove the
        // feed loaded.
        assertTrue(AppHost.await { detail.count() > 1 })
        return detail
    }

    /**
     * Adapter item count, meaning all loaded rows, not only those on screen.
     */
    private fun ProjectDetailOnList3Activity.count() = findViewById<RecyclerView>(R.id.player_list).adapter!!.itemCount

    private fun ProjectDetailOnList3Activity.desc(position: Int) =
            (row(position).findViewById<View>(R.id.pobj_desc) as android.widget.TextView).text.toString()

    /**
     * Returns null for a row that is not attached; the declared View return type then makes that a
     * failure at this call rather than later.
     */
    private fun ProjectDetailOnList3Activity.row(position: Int): View =
            findViewById<RecyclerView>(R.id.player_list).findViewWithTag(position)

    @Test
    fun feedStartsAtTheTappedProductionAndLoadsTheNextPage() {
        val detail = open("竹编收纳篮")
        // The first page holds 10 productions, and the tapped one is position 0.
        assertEquals(10, detail.count())
        assertEquals("竹编收纳篮", detail.desc(0))

        val list = detail.findViewById<RecyclerView>(R.id.player_list)
        list.smoothScrollToPosition(9)
        // Scrolling to the last loaded row, index 9, triggers the next page, which brings 6 more
        // for a total of 16.
        assertTrue(AppHost.await { detail.count() == 16 })
        list.scrollToPosition(15)
        AppHost.run(300)
        // Index 15 is the last of the 16 rows, so it shows the final item of the second page.
        assertEquals("蜡染桌布", detail.desc(15))
    }

    @Test
    fun followingTheSellerIsKeptByTheServerOnlyWhenLoggedIn() {
        var detail = open("紫砂小壶")
        // Logged out at this point, so the follow tap must not leave a server row for user 4
        // following user 3, the seller of this tile.
        detail.row(0).findViewById<View>(R.id.pobj_user_attention).performClick()
        AppHost.run(500)
        assertFalse(ApiServer.state().table("follows").any { it["tauserid"]?.asString == "3" && it["userid"]?.asString == "4" })
        detail.finish()

        AppHost.logIn("4")
        detail = open("紫砂小壶")
        // After login, the follow button is only tapped once the row has bound and shows it.
        assertTrue(AppHost.await { detail.row(0).findViewById<View>(R.id.pobj_user_attention).isShown })
        detail.row(0).findViewById<View>(R.id.pobj_user_attention).performClick()
        assertTrue(AppHost.await {
            ApiServer.state().table("follows").any { it["userid"]?.asString == "4" && it["tauserid"]?.asString == "3" }
        })
    }

    @Test
    fun chatOpensTheImChatWithTheGoodsCardOnlyForALoggedInBuyer() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var detail = open("紫砂小壶")
        detail.row(0).findViewById<View>(R.id.pobj_user_chat_layout).performClick()
        // nextStartedActivity pops the intent queue; null means the logged-out tap on chat started
        // nothing.
        assertNull(app.nextStartedActivity)
        detail.finish()

        AppHost.logIn("4")
        detail = open("紫砂小壶")
        assertTrue(AppHost.await { detail.row(0).findViewById<View>(R.id.detail_operator_btn).isShown })
        detail.row(0).findViewById<View>(R.id.detail_operator_btn).performClick()
        val chat = app.nextStartedActivity
        // The chat intent names the IM room activity by class name, carries the seller's uid 3,
        // and carries a goods card for production 201 with the notice flag set.
        assertEquals("com.ixvinix.im.activity.IMChatRoomActivity", chat.component?.className)
        assertEquals("3", chat.getStringExtra("person_chat_uid"))
        val card = chat.getSerializableExtra("production_on_chat") as IMChatBeforeBusiness
        assertEquals("201", card.goodsId)
        assertTrue(card.isShowSuppensionNotice)
        detail.finish()

        AppHost.logIn("3") // the seller sees no buy button on their own production
        detail = open("紫砂小壶")
        // Waiting for the postage text makes sure the row has bound its data. Otherwise the
        // hidden-button check below could pass only because binding had not yet run.
        assertTrue(AppHost.await { detail.row(0).findViewById<android.widget.TextView>(R.id.pobj_postage).text.isNotEmpty() })
        assertFalse(detail.row(0).findViewById<View>(R.id.detail_operator_btn).isShown)
    }

    @Test
    fun shareSheetOpensAndTheStandInsAnswerIsShown() {
        val detail = open("竹编收纳篮")
        detail.row(0).findViewById<View>(R.id.pobj_share_layout).performClick()
        // The latest shown dialog must be the share sheet; the cast fails on any other dialog
        // type.
        val sheet = ShadowDialog.getLatestDialog() as DialogShareUtils
        assertTrue(sheet.isShowing)
        // Gives the sheet time to fill its grid before the first child is read.
        AppHost.run(200)
        val grid = sheet.findViewById<GridView>(R.id.share_tab)
        // Taps the first share target. The test expects the sheet to close and the cancel message
        // to be the latest toast.
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        AppHost.run(300)
        assertFalse(sheet.isShowing)
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun avatarCreditAndTheCutDescriptionOpenTheirScreens() {
        val long = "紫砂小壶\n宜兴老料\n手工拉坯\n壶身圆润\n出水流畅" // more lines than the row shows
        // Sets a five-line videoDetails on production 201 before the tap, so the detail request
        // returns the long text instead of the seeded one.
        val detail = open("紫砂小壶") { ApiServer.state().find("productions", "id", "201")!!.addProperty("videoDetails", long) }
        assertTrue(AppHost.await { detail.desc(0) == long })
        // Lets layout run before the clicks, so the description has been measured and cut.
        AppHost.run(200)
        val row = detail.row(0)
        row.findViewById<View>(R.id.pobj_user_credit_layout).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is CreditGradeAlerts)
        row.findViewById<View>(R.id.pobj_desc).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is DialogProductionDesc)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The description dialog's own view tree holds the full, uncut text.
        assertTrue(AppHost.views(ShadowDialog.getLatestDialog().window!!.decorView) { (it as? android.widget.TextView)?.text == long }.isNotEmpty())

        row.findViewById<View>(R.id.pobj_user_avatar).performClick()
        AppHost.follow()
        val homepage = AppHost.top() as PersonalHomepageActivity
        // The avatar opens the homepage of the row's seller, user 3.
        assertEquals("3", homepage.userId)
    }

    @Test
    fun mobileDataAfterAnotherNetworkStopsAutoplayAndWifiResumesIt() {
        val detail = open("竹编收纳篮")
        val app = RuntimeEnvironment.getApplication()
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Each change sets the active network with the given type, broadcasts CONNECTIVITY_ACTION,
        // and runs 200 ms so the receiver can act.
        fun network(type: Int) {
            cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            AppHost.run(200)
        }
        // The sequence starts on Wi-Fi with the switch off, moves to mobile data, which turns the
        // switch on and sets playState to NET, then returns to Wi-Fi, which turns the switch off
        // again.
        network(ConnectivityManager.TYPE_WIFI)
        assertEquals(false, SPUtils.getMediaNetPlaySwitch(detail))
        network(ConnectivityManager.TYPE_MOBILE)
        assertEquals(true, SPUtils.getMediaNetPlaySwitch(detail))
        assertEquals(ProjectDetailOnList3Activity.NET, detail.playState)
        network(ConnectivityManager.TYPE_WIFI)
        assertEquals(false, SPUtils.getMediaNetPlaySwitch(detail))
    }
}
