/*
 * Drives the seller's order list, where row buttons act on seller 1's seeded orders. Shipping goes
 * from the list to the delivery form, through the carrier picker and back. Along the way the test
 * checks the sorted carrier list, the side-bar letter jump and the order row the server writes.
 * The price test edits the unpaid order and checks the stored amounts. Each test resets the stub
 * server first, and sellerList logs in before routing.
 */
package com.ixvinix.orders.activity

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.aldenex.lib.sort.listview.GroupMemberBean
import com.aldenex.lib.sort.listview.SideBar
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.widget.BasisWidgetHorizontalMenu
import com.ixvinix.orders.R
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.ApiServer

/** The seller's order list: shipping a paid order with a carrier and a waybill, changing an unpaid order's price. */
@RunWith(AppTestRunner::class)
class OrderSellerActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }


    /**
     * The !! fails at once if the seeded order is missing, which points straight at the seed data.
     */
    private fun order(id: String) = ApiServer.state().find("orders", "orderId", id)!!

    /**
     * Logs in as user 1 before routing, because the list is opened with person_uid 1 and shows
     * that user's selling orders.
     */
    private fun sellerList(): OrderSellerActivity {
        AppHost.logIn("1")
        BARouter.build("/order/activity/sellerOrder").withString("person_uid", "1").navigation()
        AppHost.follow()
        return AppHost.top() as OrderSellerActivity
    }

    /** The shown row button [id] of the list, scrolled into view. */
    private fun button(list: OrderSellerActivity, id: Int): View? {
        // The 10,000 px scroll lets rows below the first screen bind, so a button in a later row
        // can be found. The method returns null until the list has loaded, which is why callers
        // wrap it in await.
        list.findViewById<RecyclerView>(R.id.recyclerView).scrollBy(0, 10_000)
        return AppHost.views(list.window.decorView) { it.id == id && it.isShown }.firstOrNull()
    }

    @Test
    fun sellerShipsAPaidOrderWithACarrierAndAWaybill() {
        val list = sellerList()
        assertTrue(AppHost.await { button(list, R.id.order_delivery) != null })
        button(list, R.id.order_delivery)!!.performClick()
        AppHost.choose(0)
        AppHost.follow()
        val delivery = AppHost.top() as DeliveryActivity

        delivery.findViewById<BasisWidgetHorizontalMenu>(R.id.express_company).findViewById<View>(com.base.app.R.id.menu_layout).performClick()
        AppHost.follow()
        val carriers = AppHost.top() as ExpressCompanyActivity
        val names = carriers.findViewById<ListView>(R.id.express_company)
        // The stub is expected to supply eight carriers. Their letters come back sorted with
        // duplicates kept, so the two S entries and the two Y entries sit side by side.
        assertTrue(AppHost.await { names.adapter.count == 8 })
        val letters = (0 until names.adapter.count).map { (names.adapter.getItem(it) as GroupMemberBean).sortLetters }
        assertEquals(listOf("B", "D", "E", "S", "S", "Y", "Y", "Z"), letters)
        // The carrier list must also be saved in BSPUtils preferences, not only shown.
        assertTrue(BSPUtils.getExpressCompany(carriers).contains("顺丰速运"))

        val sideBar = carriers.findViewById<SideBar>(R.id.sidrbar)
        // Touches the middle of the S row of the side bar, since each letter gets height /
        // LETTERS.size pixels. With 20 px rows and S at index i, the touch lands at y = 20·i + 10.
        val y = (SideBar.LETTERS.indexOf("S") + 0.5f) * sideBar.height / SideBar.LETTERS.size
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, y, 0))
        val letter = carriers.findViewById<TextView>(R.id.dialog)
        // The letter view must already read S after the down event alone.
        assertTrue(letter.isShown && letter.text == "S")
        val sf = (0 until names.adapter.count).first { (names.adapter.getItem(it) as GroupMemberBean).name == "顺丰速运" }
        // The row is found by name rather than by index, so the test does not depend on where this
        // carrier falls between the two S entries.
        names.performItemClick(names, sf, sf.toLong())
        // Picking a carrier is expected to close the picker within a short run and hand its name
        // back to the delivery form.
        AppHost.run(100)
        assertTrue(carriers.isFinishing)

        delivery.findViewById<EditText>(R.id.express_no).setText("SF2000000002")
        delivery.findViewById<View>(R.id.submit).performClick()
        assertTrue(AppHost.await { delivery.isFinishing })
        val shipped = order("202406010002")
        assertEquals("3.2", shipped.get("status").asString)
        assertEquals("SF2000000002", shipped.get("shippingCode").asString)
        assertEquals("顺丰速运", shipped.get("shippingName").asString)
        // Once the order has shipped, no row may still read the awaiting-shipment label, which
        // shows the list has refreshed.
        assertTrue(AppHost.await { AppHost.views(list.window.decorView) { it is TextView && it.text == "待发货" }.isEmpty() })
    }

    @Test
    fun sellerChangesThePriceOfAnUnpaidOrder() {
        val list = sellerList()
        assertTrue(AppHost.await { button(list, R.id.order_modify_price) != null })
        button(list, R.id.order_modify_price)!!.performClick()
        AppHost.follow()
        val modify = AppHost.top() as ModifyOrderPriceActivity
        // The form opens with the current price 10. The server keeps amounts in hundredths, so
        // price 8 and postage 5 become payment 1300 (800 + 500) and postFee 500, and the order
        // stays unpaid at 1.0.
        assertEquals("10", modify.findViewById<EditText>(R.id.price).text.toString())
        modify.findViewById<EditText>(R.id.price).setText("8")
        modify.findViewById<EditText>(R.id.postage).setText("5")
        modify.findViewById<View>(R.id.operator_complete).performClick()
        assertTrue(AppHost.await { modify.isFinishing })
        val changed = order("202406010001")
        assertEquals("1300", changed.get("payment").asString)
        assertEquals("500", changed.get("postFee").asString)
        assertEquals("1.0", changed.get("status").asString)
    }
}
