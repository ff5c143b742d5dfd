/*
 * Opens the reward-record screen for production 101 through the router, logged in as user 1. It
 * then checks that the reward lines shown match the server's records for that production, in
 * order, and that the loading view is gone once they appear.
 */
package com.ixvinix.wallet.activity

import android.view.View
import android.widget.TextView
import com.base.app.util.BARouter
import com.ixvinix.wallet.R
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.ApiServer

/** A production's reward records. */
@RunWith(AppTestRunner::class)
class WalletProductionRewardRecordActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    @Test
    fun listsTheRewardRecordsTheServerHoldsForTheProduction() {
        AppHost.logIn("1")
        BARouter.build("/wallet/activity/ProductionRewardRecord")
                .withString("user_id", "1")
                .withString("wallet_production_id", "101")
                .withString("wallet_production_type", "0")
                .navigation()
        AppHost.follow()
        val records = AppHost.top() as WalletProductionRewardRecordActivity
        // newest first; the records of production 103 are not among them
        assertTrue(AppHost.await {
            // Only shown wallet_reward_content views are collected, in view order. The list
            // therefore compares the rows on screen from top to bottom.
            AppHost.views(records.window.decorView) { it.id == R.id.wallet_reward_content && it.isShown }
                    .map { (it as TextView).text.toString() } == listOf("吴桐 打赏了  五块钱", "周远 打赏了  三块钱")
        })
        // The loading cover must be hidden once the rows are in.
        assertTrue(!records.findViewById<View>(R.id.bloading).isShown)
    }
}
