/*
 * Robolectric tests of another user's homepage, reached from the avatar on a feed row.
 * sellerHomepage covers the route: launch, tap the discover tile, wait for feed row 0, tap its
 * avatar, and wait until the person info and follow button exist. The first test follows user 3 as
 * user 4 and opens chat through the name's clickable span. It then checks the fans list, and
 * unfollows from one's own follows list reached through the mine tab. The second test checks the
 * productions list, the credit dialog and the share menu.
 */
package com.zalrelin.contact.time.activity.mine

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioButton
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.base.app.util.CreditGradeAlerts
import com.teltavel.share.utils.DialogShareUtils
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.activity.MainActivity
import com.zalrelin.contact.time.fragment.home.MineFragment
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer

/** Another user's homepage opened from a feed row: follow, the fans and follows lists, unfollow. */
@RunWith(AppTestRunner::class)
class PersonalHomepageActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    /**
     * True when the server's follows table has a row with userid user and tauserid target.
     */
    private fun follows(user: String, target: String) =
            ApiServer.state().table("follows").any { it["userid"]?.asString == user && it["tauserid"]?.asString == target }

    /** Starts the app and opens the homepage of the seller of the discover tile [desc] from the feed's avatar. */
    private fun sellerHomepage(desc: String): PersonalHomepageActivity {
        AppHost.launch()
        val main = AppHost.run(3500) as MainActivity
        // The discover tile must be showing before row() looks it up and clicks it.
        assertTrue(AppHost.await { AppHost.showing(main.window.decorView, desc) })
        AppHost.row(main.window.decorView, desc).performClick()
        AppHost.follow()
        val feed = AppHost.top()!!
        val list = feed.findViewById<RecyclerView>(R.id.player_list)
        // Row 0 of the feed must be bound before its avatar is clicked.
        assertTrue(AppHost.await { list.findViewWithTag<View>(0) != null })
        list.findViewWithTag<View>(0).findViewById<View>(R.id.pobj_user_avatar).performClick()
        AppHost.follow()
        val homepage = AppHost.top() as PersonalHomepageActivity
        // personInfo set and the follow button inflated together mean the header has loaded.
        assertTrue(AppHost.await { homepage.personInfo != null && homepage.findViewById<View>(R.id.pobj_user_attention) != null })
        return homepage
    }

    @Test
    fun followAndChatWithTheSellerFindEachOtherInTheListsAndUnfollowFromThem() {
        AppHost.logIn("4")
        val homepage = sellerHomepage("紫砂小壶")
        assertTrue(AppHost.showing(homepage.window.decorView, "陈默"))
        homepage.findViewById<View>(R.id.pobj_user_attention).performClick()
        // Following writes a user 4 to user 3 row on the server.
        assertTrue(AppHost.await { follows("4", "3") })

        // the chat icon after the name opens the IM chat with them (the page pulled down shows the header afresh)
        homepage.refreshLayout!!.autoRefresh()
        val name = { homepage.userInfoViewHolder!!.getView<TextView>(R.id.person_name)!! }
        // Waits for the rebind, since before it the name text may be plain.
        assertTrue(AppHost.await { name().text is Spanned })
        (name().text as Spanned).getSpans(0, name().text.length, ClickableSpan::class.java).single().onClick(name())
        val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The chat intent targets the seller, uid 3.
        assertEquals("3", chat.getStringExtra("person_chat_uid"))

        homepage.findViewById<View>(R.id.person_fans).performClick()
        AppHost.follow()
        val fans = AppHost.top() as FansActivity
        // Because of the follow above, the seller's fans list shows the following user.
        assertTrue(AppHost.await { AppHost.showing(fans.window.decorView, "吴桐") })
        fans.finish()

        homepage.finish()
        // Finishing the homepage and then the feed leaves MainActivity on top.
        AppHost.top()!!.finish() // the feed
        val mainActivity = AppHost.top() as MainActivity
        mainActivity.findViewById<RadioButton>(R.id.main_tab_mine).performClick()
        val mine = mainActivity.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        // Menu child 0 of the mine tab opens one's own homepage, whose userId must be 4.
        mine.getMenuChild(0).findViewById<View>(R.id.menu_layout).performClick()
        AppHost.follow()
        val own = AppHost.top() as PersonalHomepageActivity
        assertEquals("4", own.userId)
        assertTrue(AppHost.await { own.personInfo != null && own.findViewById<View>(R.id.person_attention) != null })
        own.findViewById<View>(R.id.person_attention).performClick()
        AppHost.follow()
        val following = AppHost.top() as AttentionActivity
        assertTrue(AppHost.await { AppHost.showing(following.window.decorView, "陈默") })
        // The status button in the followed user's row unfollows.
        AppHost.row(following.window.decorView, "陈默").findViewById<View>(R.id.attention_status).performClick()
        // The follows row is gone on the server, and the row leaves the list as well.
        assertTrue(AppHost.await { !follows("4", "3") })
        assertTrue(AppHost.await { !AppHost.showing(following.window.decorView, "陈默") })
    }

    @Test
    fun theHomepageShowsTheProductionsTheCreditDialogAndTheShareSheet() {
        val homepage = sellerHomepage("竹编收纳篮")
        // The seller of this tile is user 1.
        assertEquals("1", homepage.userId)
        val list = homepage.findViewById<RecyclerView>(com.base.app.R.id.recyclerView)
        // the first two productions, then the rest, below the header
        assertTrue(AppHost.await { list.scrollToPosition(1); AppHost.showing(homepage.window.decorView, "竹编收纳篮") })
        assertTrue(AppHost.await { list.scrollToPosition(5); AppHost.showing(homepage.window.decorView, "蜡染桌布") })
        list.scrollToPosition(0)
        AppHost.run(200)
        // The credit row's menu layout opens the credit dialog.
        homepage.findViewById<View>(R.id.person_credit).findViewById<View>(R.id.menu_layout).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is CreditGradeAlerts)

        // The share action in the options menu shows the share sheet.
        shadowOf(homepage).clickMenuItem(R.id.action_share)
        assertTrue(ShadowDialog.getLatestDialog() is DialogShareUtils)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
