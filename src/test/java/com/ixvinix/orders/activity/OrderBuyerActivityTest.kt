/*
 * Exercises the buyer's order list against the API server's seeded state. The buyer cancels an
 * unpaid order, first backing out of the reason list and then choosing a reason. The buyer also
 * pays an order from the wallet balance through the pay method and password dialogs. Each outcome
 * is read back from the server's stored order and wallet.
 */
package com.ixvinix.orders.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.app.util.BARouter
import com.ixvinix.orders.R
import com.ixvinix.orders.activity.generate.PaySuccessActivity
import com.ixvinix.orders.widget.PayMethodDialog
import com.ixvinix.wallet.widget.DialogInputPayPwd
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer

/** The buyer of the seeded orders, user 2, pays from 500.00 with the pay password 246810 (the wallet keeps its MD5). */
fun giveTheBuyerAPayPassword() {
    // Changes the server's wallet record for user 2 in place; the record must exist, or !! throws.
    ApiServer.state().find("wallets", "userid", "2")!!.apply {
        addProperty("balance", 50000)
        addProperty("paypass", "b6af3f19458ec8e6faff8ee1e0440ecb")
    }
}

/** The buyer's order list: cancelling an unpaid order with a reason, paying one from the balance. */
@RunWith(AppTestRunner::class)
class OrderBuyerActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
        // Runs after reset(), so the password is set on the fresh state.
        giveTheBuyerAPayPassword()
    }


    private fun buyerList(): OrderBuyerActivity {
        AppHost.logIn("2")
        BARouter.build("/order/activity/buyerOrder").withString("person_uid", "2").navigation()
        AppHost.follow()
        return AppHost.top() as OrderBuyerActivity
    }

    /** The shown row button [id] of the list, scrolled into view. */
    private fun button(list: OrderBuyerActivity, id: Int): View? {
        // Scrolling far down brings the row buttons on screen. Only shown views match, so a hidden
        // button gives null.
        list.findViewById<RecyclerView>(R.id.recyclerView).scrollBy(0, 10_000)
        return AppHost.views(list.window.decorView) { it.id == id && it.isShown }.firstOrNull()
    }

    @Test
    fun buyerCancelsAnUnpaidOrderWithAReason() {
        val list = buyerList()
        // A lambda, so each call searches again after the list rebinds.
        val cancel = { button(list, R.id.order_cancel) }
        assertTrue(AppHost.await { cancel() != null })
        val order = ApiServer.state().find("orders", "orderId", "202406010001")!!

        cancel()!!.performClick()
        // Choosing "取消" backs out and leaves the order unpaid, with status "1.0".
        AppHost.choose("取消")
        AppHost.run(300)
        assertEquals("1.0", order.get("status").asString)

        cancel()!!.performClick()
        val reason = list.getString(R.string.order_cancel_reason_buy_wrong_by_buyer)
        AppHost.choose(reason)
        // A reason moves the order to "7.7" and stores that reason text with cancel type "1".
        assertTrue(AppHost.await { order.get("status").asString == "7.7" })
        assertEquals(reason, order.get("refundregard").asString)
        assertEquals("1", order.get("canceltype").asString)
        // The cancelled row no longer offers a cancel button.
        assertTrue(AppHost.await { cancel() == null })
    }

    @Test
    fun buyerPaysAnUnpaidOrderOfTheListFromTheBalance() {
        val list = buyerList()
        assertTrue(AppHost.await { button(list, R.id.order_pay) != null })
        button(list, R.id.order_pay)!!.performClick()
        // Takes the newest showing PayMethodDialog, since earlier dialogs stay in the shown list.
        val methods = ShadowDialog.getShownDialogs().last { it is PayMethodDialog && it.isShowing }
        methods.findViewById<View>(R.id.pay_balances).performClick()
        methods.findViewById<View>(R.id.confirm_pay).performClick()
        assertTrue(AppHost.await { ShadowDialog.getShownDialogs().any { it is DialogInputPayPwd && it.isShowing } })
        // Keys in the password seeded by giveTheBuyerAPayPassword.
        AppHost.keyIn(ShadowDialog.getShownDialogs().last { it is DialogInputPayPwd }, "246810")
        assertTrue(AppHost.await { AppHost.top() is PaySuccessActivity })
        // A paid order moves to status "2.1".
        assertEquals("2.1", ApiServer.state().find("orders", "orderId", "202406010001")!!.get("status").asString)
        // 50000 minus a 1000 charge leaves 49000.
        assertEquals("49000", ApiServer.state().find("wallets", "userid", "2")!!.get("balance").asString)
    }
}
