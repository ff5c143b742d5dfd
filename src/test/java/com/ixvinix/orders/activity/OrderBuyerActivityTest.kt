package com.ixvinix.orders.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.base.app.util.BARouter
import com.base.app.util.BDialogMultiSelect
import com.ixvinix.orders.R
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer

/** The buyer's order list: cancelling an unpaid order with a reason. */
@RunWith(AppTestRunner::class)
class OrderBuyerActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    @After
    fun drain() = AppHost.drainIM("1", "2")

    /** Picks the row of the shown reason sheet whose text is [text]. */
    private fun choose(text: String) {
        val sheet = ShadowDialog.getShownDialogs().last { it is BDialogMultiSelect && it.isShowing }
        val rows = sheet.findViewById<RecyclerView>(com.base.app.R.id.multi_recyclerview)
        assertTrue(AppHost.await { rows.childCount > 0 })
        (0 until rows.childCount).map { rows.getChildAt(it) }
                .first { row -> AppHost.views(row) { it is TextView && it.text == text }.isNotEmpty() }.performClick()
    }

    @Test
    fun buyerCancelsAnUnpaidOrderWithAReason() {
        AppHost.logIn("2")
        BARouter.build("/order/activity/buyerOrder").withString("person_uid", "2").navigation()
        AppHost.follow()
        val list = AppHost.top() as OrderBuyerActivity
        val cancel = {
            list.findViewById<RecyclerView>(R.id.recyclerView).scrollBy(0, 10_000)
            AppHost.views(list.window.decorView) { it.id == R.id.order_cancel && it.isShown }.firstOrNull()
        }
        assertTrue(AppHost.await { cancel() != null })
        val order = ApiServer.state().find("orders", "orderId", "202406010001")!!

        cancel()!!.performClick()
        choose("取消")
        AppHost.run(300)
        assertEquals("1.0", order.get("status").asString)

        cancel()!!.performClick()
        val reason = list.getString(R.string.order_cancel_reason_buy_wrong_by_buyer)
        choose(reason)
        assertTrue(AppHost.await { order.get("status").asString == "7.7" })
        assertEquals(reason, order.get("refundregard").asString)
        assertEquals("1", order.get("canceltype").asString)
        assertTrue(AppHost.await { cancel() == null })
    }
}
