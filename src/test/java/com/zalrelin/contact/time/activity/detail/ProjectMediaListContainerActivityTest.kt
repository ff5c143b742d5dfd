/*
 * Robolectric test that opens ProjectMediaListContainerActivity through ARouter with the same
 * extras a production tile passes. It then checks both of its ViewPager pages. The first page's
 * feed fragment must start at the routed production. The second page's homepage fragment must show
 * the seller.
 */
package com.zalrelin.contact.time.activity.detail

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.fragment.detail.ProjectDetailOnListFragment
import com.zalrelin.contact.time.fragment.mine.PersonalHomepageFragment
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import com.zalrelin.contact.time.model.ProjectAllocation
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.ApiServer

/** The two-page container, routed like a production tile: the feed page and the seller's homepage page. */
@RunWith(AppTestRunner::class)
class ProjectMediaListContainerActivityTest {

    @Before
    fun seed() {
        // Starts the servers and resets their state so production 201 and its seller are in the
        // seeded form.
        AppHost.startServers()
        ApiServer.state().reset()
    }

    @Test
    fun theFeedPageStartsAtTheProductionAndTheSecondPageIsTheSellersHomepage() {
        AppHost.launch()
        // Runs the launch for 3500 ms so routing happens from a started app.
        AppHost.run(3500)
        // Builds the tile from the server's own JSON for production 201 through Gson, so the extra
        // matches what the server serves.
        val tile = Gson().fromJson(ApiServer.state().find("productions", "id", "201").toString(), ProjectAllocation::class.java)
        // The route needs the serialized production, its id, and list type "3"; all three are set
        // here.
        ARouter.getInstance().build("/app/activity/projectMediaListContainer")
                .with(Bundle().apply { putSerializable("production_detail", tile) })
                .withString("production_id", tile.id)
                .withString("production_media_list_type", "3")
                .navigation()
        AppHost.follow()
        val container = AppHost.top() as ProjectMediaListContainerActivity
        // single() fails if zero or more than one feed fragment is attached, so the check is tied
        // to one page.
        val feed = container.supportFragmentManager.fragments.filterIsInstance<ProjectDetailOnListFragment>().single().view!!
        val list = feed.findViewById<RecyclerView>(R.id.player_list)
        assertTrue(AppHost.await { list.adapter!!.itemCount == 10 })
        // Row 0 is found by its position tag, and its description must be the routed production's
        // text.
        assertTrue(AppHost.await { (list.findViewWithTag<android.view.View>(0)?.findViewById<TextView>(R.id.pobj_desc))?.text == "紫砂小壶" })

        // Switching to page 1 brings up the homepage fragment, which the next line expects to find
        // attached.
        container.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        val homepage = container.supportFragmentManager.fragments.filterIsInstance<PersonalHomepageFragment>().single().view!!
        // Polls until some TextView on the homepage contains the seller's display name.
        assertTrue(AppHost.await { AppHost.views(homepage) { (it as? TextView)?.text?.contains("陈默") == true }.isNotEmpty() })
    }
}
