/*
 * Follows a recharge from the funds screen. An amount is typed, then each pay method is picked in
 * turn from the pay-method dialog. Afterwards the test checks the orders the server recorded, and
 * that neither the balance nor the screen changed. The loop reuses one recharge screen for both
 * methods, so the second pass relies on the screen staying open after an unpaid answer.
 */
package com.ixvinix.wallet.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.base.app.util.BARouter
import com.ixvinix.wallet.R
import com.ixvinix.wallet.widget.DialogPayMethod
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer

/** Recharge through Alipay and WeChat, whose stand-ins answer unpaid. */
@RunWith(AppTestRunner::class)
class WalletRechargeActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    @Test
    fun rechargeAnsweredUnpaidLeavesTheBalanceAsItWas() {
        AppHost.logIn("1")
        BARouter.build("/wallet/activity/funds").navigation()
        AppHost.follow()
        val funds = AppHost.top() as WalletFundsActivity
        funds.findViewById<View>(R.id.wallet_recharge).findViewById<View>(R.id.menu_layout).performClick()
        assertTrue(AppHost.await { AppHost.top() is WalletRechargeActivity })
        val recharge = AppHost.top() as WalletRechargeActivity
        val money = recharge.findViewById<EditText>(R.id.wallet_input_money)
        money.setText("12")
        // Replacing characters 0 to 2 of "12" with "50" leaves exactly "50".
        money.text.replace(0, 2, "50") // typed over the selected amount
        assertEquals("50", money.text.toString())

        for ((n, method) in listOf("支付宝支付", "微信支付").withIndex()) {
            recharge.findViewById<View>(R.id.wallet_next).performClick()
            assertTrue(AppHost.await { ShadowDialog.getShownDialogs().any { it is DialogPayMethod && it.isShowing } })
            val dialog = ShadowDialog.getShownDialogs().last { it is DialogPayMethod && it.isShowing }
            var row: View = AppHost.text(dialog.window!!.decorView, method)
            // Climbs from the label to the direct child of the RecyclerView, which is the row
            // whose click picks the method.
            while (row.parent !is RecyclerView) row = row.parent as View
            row.performClick()
            // Each pass adds one order: after the first pass the table holds 1 row, after the
            // second it holds 2.
            assertTrue(AppHost.await { ApiServer.state().table("pay_orders").size == n + 1 })
            // Lets the unpaid answer settle before the next pass opens the dialog again.
            AppHost.run(1000)
        }
        val orders = ApiServer.state().table("pay_orders")
        assertEquals(listOf("alipay", "wechat"), orders.map { it.get("method").asString })
        // Money is kept in hundredths: the 50 typed becomes 5000, and a balance of 52000 shows as
        // 520.00.
        assertTrue(orders.all { it.get("money").asLong == 5000L && it.get("paid").asString == "0" })
        // unpaid: the screen stays for another try, the balance is as it was
        assertTrue(AppHost.top() === recharge && !recharge.isFinishing)
        assertEquals(52000L, ApiServer.state().find("wallets", "userid", "1")!!.get("balance").asLong)
        assertEquals("520.00", funds.findViewById<TextView>(R.id.my_funds_balance).text.toString())
    }
}
