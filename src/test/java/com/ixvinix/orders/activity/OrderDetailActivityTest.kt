/*
 * Drives the order detail screen end to end against the stub API server. Each test starts from
 * freshly reset server tables. The buyer test follows one shipped order through the logistics
 * page, the confirm-receipt alert and the rating screen, and checks the server's order, wallet and
 * evaluation rows after each step. The seller test opens two orders in different statuses through
 * the detail helper, checks that each shows its own action, and checks that the chosen cancel
 * reason reaches the server. Screens are reached by routing, and follow() and top() then pick up
 * the started activity.
 */
package com.ixvinix.orders.activity

import android.view.View
import com.base.app.util.BARouter
import com.base.app.util.BDialogAlertExistBtn
import com.ixvinix.orders.R
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer

/** The order detail: the buyer sees the logistics, confirms receipt and rates; the seller cancels and ships from its action bar. */
@RunWith(AppTestRunner::class)
class OrderDetailActivityTest {

    @Before
    fun seed() {
        // The reset comes after the servers start, so each test sees the seeded orders and wallets
        // no matter what an earlier test changed.
        AppHost.startServers()
        ApiServer.state().reset()
    }

    @Test
    fun buyerSeesTheLogisticsConfirmsReceiptAndRatesTheSeller() {
        AppHost.logIn("2")
        BARouter.build("/order/activity/orderDetail").withString("order_trade_sn", "202406010003")
                .withString("order_status", "3.2").navigation()
        AppHost.follow()
        val detail = AppHost.top() as OrderDetailActivity
        // The logistics button only exists once the detail has loaded and shown it, so the test
        // waits for it instead of asserting straight away.
        assertTrue(AppHost.await { detail.findViewById<View>(R.id.order_logistics_info)?.isShown == true })

        detail.findViewById<View>(R.id.order_logistics_info).performClick()
        AppHost.follow()
        val logistics = AppHost.top() as LogisticsInfoActivity
        val root = logistics.window.decorView
        assertTrue(AppHost.await { AppHost.shown(root, "SF1000000001") })
        assertTrue(AppHost.shown(root, "顺丰速运"))
        assertTrue(AppHost.shown(root, logistics.getString(R.string.order_logistics_transporting)))
        assertTrue(AppHost.shown(root, "卖家已发货，顺丰速运已揽件"))
        logistics.finish()

        detail.findViewById<View>(R.id.order_receipt_goods).performClick()
        // ShadowDialog keeps every dialog shown during the run, so the last confirm alert that is
        // still showing is the one this click opened.
        val alert = ShadowDialog.getShownDialogs().last { it is BDialogAlertExistBtn && it.isShowing }
        alert.findViewById<View>(com.base.app.R.id.dialog_alert_positive).performClick()
        // The status is polled on this found object rather than fetched again, and the assertion
        // expects the server's change to show up through it.
        val order = ApiServer.state().find("orders", "orderId", "202406010003")!!
        assertTrue(AppHost.await { order.get("status").asString == "4.3" })
        // Confirming receipt is expected to credit seller 1's wallet, leaving its balance at 58300
        // in the server's stored units.
        assertEquals("58300", ApiServer.state().find("wallets", "userid", "1")!!.get("balance").asString)

        assertTrue(AppHost.await { detail.findViewById<View>(R.id.order_discuss)?.isShown == true })
        detail.findViewById<View>(R.id.order_discuss).performClick()
        AppHost.follow()
        val rate = AppHost.top() as BusinessEvaluateActivity
        // Middle is tapped before nice, so the stored type 3 checks which tap is submitted, and
        // tauserid 1 checks that the seller is the user rated.
        rate.findViewById<View>(R.id.evaluate_middle).performClick()
        rate.findViewById<View>(R.id.evaluate_nice).performClick()
        rate.findViewById<View>(R.id.submit).performClick()
        assertTrue(AppHost.await { rate.isFinishing })
        val rating = ApiServer.state().find("evaluations", "orderid", "202406010003")!!
        assertEquals("3", rating.get("type").asString)
        assertEquals("1", rating.get("tauserid").asString)
    }

    /**
     * Opens the detail for order [id], passing [status] as the route's extra; the test expects the
     * buttons shown to follow that status, e.g. cancel for 1.0 and delivery for 2.1.
     */
    private fun detail(id: String, status: String): OrderDetailActivity {
        BARouter.build("/order/activity/orderDetail").withString("order_trade_sn", id).withString("order_status", status).navigation()
        AppHost.follow()
        return AppHost.top() as OrderDetailActivity
    }

    @Test
    fun sellersActionBarCancelsWithAReasonAndOpensTheDelivery() {
        AppHost.logIn("1")
        val unpaid = detail("202406010001", "1.0")
        assertTrue(AppHost.await { unpaid.findViewById<View>(R.id.order_cancel)?.isShown == true })
        val order = ApiServer.state().find("orders", "orderId", "202406010001")!!
        unpaid.findViewById<View>(R.id.order_cancel).performClick()
        // Choosing entry 3 of the cancel list must not cancel anything: after 300 ms the order is
        // still 1.0, and the same button is used again.
        AppHost.choose(3)
        AppHost.run(300)
        assertEquals("1.0", order.get("status").asString)
        unpaid.findViewById<View>(R.id.order_cancel).performClick()
        // The first reason is expected to cancel the order, with the reason saved word for word
        // from the string resource and canceltype set to 2.
        AppHost.choose(0)
        assertTrue(AppHost.await { order.get("status").asString == "7.7" })
        assertEquals(unpaid.getString(R.string.order_cancel_reason_do_not_want_to_sell_by_seller), order.get("refundregard").asString)
        assertEquals("2", order.get("canceltype").asString)

        val paid = detail("202406010002", "2.1")
        assertTrue(AppHost.await { paid.findViewById<View>(R.id.order_delivery)?.isShown == true })
        paid.findViewById<View>(R.id.order_delivery).performClick()
        // Delivery asks for a choice first; entry 0 leads to DeliveryActivity, which must carry
        // this order's trade number.
        AppHost.choose(0)
        AppHost.follow()
        assertEquals("202406010002", (AppHost.top() as DeliveryActivity).tradeSn)
    }
}
