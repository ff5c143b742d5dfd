/*
 * Runs both sides of a refund against the stub server. In the first test, the buyer applies from
 * an order detail with an amount, a reason, a description and photos, and the seller agrees from
 * the refund detail. In the second test, the seller first asks the platform, then denies a refund
 * with a reason and a photo. Photos are small PNGs written to the cache and handed back through a
 * faked album answer. Both forms are first submitted without a photo to check the refusal.
 */
package com.ixvinix.orders.activity.returns

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.base.app.util.BARouter
import com.google.gson.JsonParser
import com.ixvinix.orders.R
import com.ixvinix.orders.activity.giveTheBuyerAPayPassword
import com.ixvinix.orders.activity.OrderDetailActivity
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import me.iwf.photopicker.PhotoPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import stubserver.ApiServer
import java.io.File
import java.io.FileOutputStream

/** Refunds: the buyer applies with photos and the seller agrees; the seller asks the platform, then denies another with a reason. */
@RunWith(AppTestRunner::class)
class ApplyForReturnsActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
        giveTheBuyerAPayPassword()
    }


    private fun order(id: String) = ApiServer.state().find("orders", "orderId", id)!!

    private fun photo(i: Int): File {
        // Files go to the app's cache dir as refund<i>.png, and reusing an index overwrites the
        // same file.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "refund$i.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // The red channel 40 × i makes each file different; i from 1 to 6 keeps it within 0..255,
        // e.g. i = 2 gives 80.
        bitmap.eraseColor(Color.rgb(40 * i, 90, 160))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Picks [count] photos from the album through the picker, as the other app answers. */
    private fun pickPhotos(screen: Activity, count: Int) {
        // The footer add item opens a chooser; entry 1 leads to PhotoPickerActivity, which then
        // asks the system for content.
        screen.findViewById<View>(com.base.app.R.id.footer_add_item).performClick()
        AppHost.choose(1)
        assertTrue(AppHost.await { AppHost.top() is PhotoPickerActivity })
        val picker = AppHost.top()!!
        // single fails if the picker sent no GET_CONTENT intent, or more than one.
        val pick = AppHost.systemIntents.single { it.action == Intent.ACTION_GET_CONTENT }
        // The first photo starts the clip and the rest are added to it, so for count 1 the loop
        // does nothing.
        val clip = ClipData.newRawUri("", Uri.fromFile(photo(1)))
        for (i in 2..count) clip.addItem(ClipData.Item(Uri.fromFile(photo(i))))
        AppHost.answer(pick, Activity.RESULT_OK, Intent().apply { clipData = clip })
        // The album answer goes to the picker first, then the picker's own result goes back to the
        // form.
        AppHost.returnResult(picker)
        val grid = screen.findViewById<RecyclerView>(R.id.order_explain_images)
        // The grid keeps the add item after the photos, so two photos show as three items.
        assertTrue(AppHost.await { grid.adapter!!.itemCount == count + 1 })
    }

    /** Submits [screen] with no photo picked: refused with 请至少上传一张图片, the order's status kept. */
    private fun refusedWithoutAPhoto(screen: Activity, id: String) {
        // Must run before any photo is picked; the status is read first so the check also proves
        // the order did not change.
        val status = order(id).get("status").asString
        screen.findViewById<View>(R.id.submit).performClick()
        AppHost.run(300)
        // The 300 ms run gives the click time to show its toast.
        assertEquals(screen.getString(R.string.order_select_least_a_picture), AppHost.toast())
        assertEquals(status, order(id).get("status").asString)
    }

    private fun refundDetail(id: String, status: String): ReturnsDetailActivity {
        // Refund details are opened as seller 1, with order_business_type 1 and the status the
        // caller passes.
        AppHost.logIn("1")
        BARouter.build("/order/activity/refundDetail").withString("order_status", status)
                .withString("order_trade_sn", id).withString("order_business_type", "1").navigation()
        AppHost.follow()
        return AppHost.top() as ReturnsDetailActivity
    }

    @Test
    fun buyerAppliesForARefundWithTwoPhotosAndTheSellerAgrees() {
        AppHost.logIn("2")
        BARouter.build("/order/activity/orderDetail").withString("order_trade_sn", "202406010002")
                .withString("order_status", "2.1").navigation()
        AppHost.follow()
        val detail = AppHost.top() as OrderDetailActivity
        assertTrue(AppHost.await { detail.findViewById<View>(R.id.order_reply_refund)?.isShown == true })
        detail.findViewById<View>(R.id.order_reply_refund).performClick()
        AppHost.follow()
        val apply = AppHost.top() as ApplyForReturnsActivity
        // The amount 40 must be stored in hundredths as orderCurrency 4000, and reason entry 0 as
        // the buyer's slow-delivery reason text.
        apply.findViewById<EditText>(R.id.refund_money).setText("40")
        apply.findViewById<View>(R.id.refund_reason_layout).performClick()
        AppHost.choose(0)
        apply.findViewById<EditText>(R.id.order_refund_desc).setText("一直没有发货")
        refusedWithoutAPhoto(apply, "202406010002")
        pickPhotos(apply, 2)
        apply.findViewById<View>(R.id.submit).performClick()
        val order = order("202406010002")
        assertTrue(AppHost.await { order.get("status").asString == "6.2" && apply.isFinishing })
        val record = order.getAsJsonArray("refunds")[0].asJsonObject
        assertEquals("4000", record.get("orderCurrency").asString)
        assertEquals(apply.getString(R.string.order_reason_delivered_slow_by_buyer), record.get("refundRegard").asString)
        // refundImages is a JSON array kept inside a string; the last path segment of each URL
        // must name a file the stub server holds.
        val images = JsonParser.parseString(record.get("refundImages").asString).asJsonArray
        assertEquals(2, images.size())
        for (url in images) assertNotNull(ApiServer.state().file(url.asString.substringAfterLast('/')))

        // The seller's screen must show the buyer's description. Agreeing sets 7.6 and returns
        // 4000 to the buyer, so the balance goes from 50000 to 54000.
        val returns = refundDetail("202406010002", "6.2")
        assertTrue(AppHost.await { returns.findViewById<View>(R.id.refund_agree)?.isShown == true })
        assertTrue(AppHost.views(returns.window.decorView) { it is TextView && it.text == "一直没有发货" }.isNotEmpty())
        returns.findViewById<View>(R.id.refund_agree).performClick()
        assertTrue(AppHost.await { order.get("status").asString == "7.6" })
        assertEquals("54000", ApiServer.state().find("wallets", "userid", "2")!!.get("balance").asString)
        assertTrue(AppHost.await { returns.isFinishing })
    }

    @Test
    fun sellerAsksThePlatformThenDeniesARefundWithAReason() {
        val first = refundDetail("202406010004", "6.3.1")
        assertTrue(AppHost.await { first.findViewById<View>(R.id.applied_platform_help)?.isShown == true })
        // Asking the platform closes the screen and sets platform 1 on the order, so the refund
        // detail is routed again for the denial.
        first.findViewById<View>(R.id.applied_platform_help).performClick()
        assertTrue(AppHost.await { first.isFinishing })
        assertEquals("1", order("202406010004").get("platform").asString)

        val returns = refundDetail("202406010004", "6.3.1")
        assertTrue(AppHost.await { returns.findViewById<View>(R.id.refund_denial)?.isShown == true })
        returns.findViewById<View>(R.id.refund_denial).performClick()
        AppHost.follow()
        val denial = AppHost.top() as DenialReturnsActivity
        denial.findViewById<EditText>(R.id.order_refund_desc).setText("买家已签收，商品完好")
        refusedWithoutAPhoto(denial, "202406010004")
        pickPhotos(denial, 1)
        denial.findViewById<View>(R.id.submit).performClick()
        val order = order("202406010004")
        // Denial puts the order back at 3.2 and records the seller's text as refundAccount, along
        // with a fixed reuserText.
        assertTrue(AppHost.await { order.get("status").asString == "3.2" })
        val record = order.getAsJsonArray("refunds")[0].asJsonObject
        assertEquals("买家已签收，商品完好", record.get("refundAccount").asString)
        assertEquals("卖家拒绝退款", record.get("reuserText").asString)
        assertTrue(AppHost.await { denial.isFinishing })
    }
}
