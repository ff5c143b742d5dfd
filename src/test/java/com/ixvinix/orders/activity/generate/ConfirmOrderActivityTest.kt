/*
 * Pays for orders from the buyer's side against the stub servers, with user 2 as buyer and user 1
 * as seller. The balance test creates an order from a production on the confirm screen and adds a
 * first address. It then pays through the pay-method and pay-password dialogs and checks the
 * stored order, the buyer's wallet and the frames the seller's socket receives. The second test
 * plays payments that do not go through: an Alipay attempt, and WeChat answers fed through
 * WXPayEntryActivity. These are counted by EventBus refresh events, and each leaves the order
 * unpaid. seed gives the buyer a pay password, so the balance path reaches the password dialog.
 */
package com.ixvinix.orders.activity.generate

import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.base.app.util.BARouter
import com.google.gson.Gson
import com.ixvinix.orders.R
import com.ixvinix.orders.activity.giveTheBuyerAPayPassword
import com.ixvinix.orders.activity.OrderBuyerActivity
import com.ixvinix.orders.activity.OrderDetailActivity
import com.ixvinix.orders.activity.address.EditAddressActivity
import com.ixvinix.orders.widget.PayMethodDialog
import com.ixvinix.wallet.widget.DialogInputPayPwd
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketFactory
import com.tencent.mm.sdk.modelbase.BaseResp
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import com.zalrelin.contact.time.model.ProjectAllocation
import com.zalrelin.contact.time.model.ProjectDetail
import com.zalrelin.contact.time.wxapi.WXPayEntryActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer
import java.util.Collections

/** The buyer confirms an order from a production's detail and pays it: balance, Alipay, WeChat. */
@RunWith(AppTestRunner::class)
class ConfirmOrderActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
        giveTheBuyerAPayPassword()
    }


    private fun orders() = ApiServer.state().table("orders")

    private fun balance(user: String) = ApiServer.state().find("wallets", "userid", user)!!.get("balance").asString

    /** Opens the confirm screen as ProjectDetailActivity does, for production [id] of user 1 (林晓). */
    private fun confirm(id: String): ConfirmOrderActivity {
        // The production row is turned into a ProjectAllocation by going through Gson, so field
        // names must match between the stub row and the model.
        val row = ApiServer.state().find("productions", "id", id)!!
        val detail = ProjectDetail().apply {
            userName = "林晓"
            userNumberId = "100001"
            sellType = "0"
            videoSource = Gson().fromJson(row, ProjectAllocation::class.java).apply { userName = "林晓" }
        }
        // The detail travels as a Serializable extra under production_detail, and person_uid 2
        // marks the buyer.
        val bundle = Bundle()
        bundle.putSerializable("production_detail", detail)
        BARouter.build("/order/activity/orderConfirm").with(bundle).withString("person_uid", "2").navigation()
        AppHost.follow()
        return AppHost.top() as ConfirmOrderActivity
    }

    /**
     * reified lets the type check run at runtime. ShadowDialog keeps old dialogs, so the last one
     * still showing is returned, or null when none is.
     */
    private inline fun <reified T : Dialog> dialog(): T? =
            ShadowDialog.getShownDialogs().lastOrNull { it is T && it.isShowing } as T?

    private fun pay(method: Int) {
        // The method is picked by its view id before the confirm button is pressed; the !! fails
        // fast if no pay-method dialog is up.
        val methods = dialog<PayMethodDialog>()!!
        methods.findViewById<View>(method).performClick()
        methods.findViewById<View>(R.id.confirm_pay).performClick()
    }

    @Test
    fun buyerAddsAnAddressPaysFromTheBalanceAndRemindsTheSeller() {
        // The listener runs on the socket's own thread, so frames go into a synchronized list.
        val frames = Collections.synchronizedList(ArrayList<String>())
        // Connects as user 1, the seller, before the buyer logs in, so no frame is missed.
        val seller: WebSocket = WebSocketFactory().createSocket(String.format(System.getProperty("app.im.url"), "1"))
                .addListener(object : WebSocketAdapter() {
                    override fun onTextMessage(websocket: WebSocket, text: String) {
                        frames.add(text)
                    }
                }).connect()
        AppHost.logIn("2")
        AppHost.follow()
        val screen = confirm("104")
        // The buyer starts with an empty address book, so the test expects the first-add button.
        assertTrue(AppHost.await { screen.findViewById<View>(R.id.address_first_add).isShown })

        screen.findViewById<View>(R.id.address_first_add).performClick()
        AppHost.follow()
        val edit = AppHost.top() as EditAddressActivity
        edit.findViewById<EditText>(R.id.contact_name).setText("周远")
        edit.findViewById<EditText>(R.id.contact_phone).setText("13800000002")
        edit.findViewById<EditText>(R.id.contact_addr).setText("杭州市上城区解放路2号")
        edit.findViewById<View>(R.id.save).performClick()
        // Both conditions are needed: the edit screen has closed and the new address now shows on
        // the confirm screen.
        assertTrue(AppHost.await { edit.isFinishing && AppHost.views(screen.window.decorView) { it is TextView && it.isShown && it.text == "杭州市上城区解放路2号" }.isNotEmpty() })

        screen.findViewById<View>(R.id.order_confirm).performClick()
        pay(R.id.pay_balances)
        assertTrue(AppHost.await { dialog<DialogInputPayPwd>() != null })
        // The order must already exist, unpaid at 1.0, before the password is entered; 3300 is its
        // payment in hundredths.
        val order = orders().last()
        assertEquals("1.0", order.get("status").asString)
        assertEquals("3300", order.get("payment").asString)
        assertEquals("杭州市上城区解放路2号", order.getAsJsonObject("shipping").get("receiverAddress").asString)
        assertEquals("周远", order.get("buyerNike").asString)

        val pwd = dialog<DialogInputPayPwd>()!!
        // A wrong password clears the entry and changes nothing: the order stays at 1.0 and the
        // balance at 50000.
        AppHost.keyIn(pwd, "111111")
        assertTrue(AppHost.await { pwd.getPayPwdContent().isEmpty() })
        assertEquals("1.0", order.get("status").asString)
        assertEquals("50000", balance("2"))

        // The password given in seed pays: the balance drops to 50000 − 3300 = 46700 and the
        // status becomes 2.1.
        AppHost.keyIn(pwd, "246810")
        assertTrue(AppHost.await { AppHost.top() is PaySuccessActivity })
        assertEquals("2.1", order.get("status").asString)
        assertEquals("46700", balance("2"))

        // Reminding the seller happens from the success screen; the seller's socket must then hold
        // two frames that carry this trade number and 2.1.
        AppHost.top()!!.findViewById<View>(R.id.remain_seller_delivery).performClick()
        val tradeSn = order.get("orderId").asString
        // The count is read under synchronized(frames) because iterating a synchronized list needs
        // its lock.
        assertTrue(AppHost.await { synchronized(frames) { frames.count { it.contains(tradeSn) && it.contains("\"2.1\"") } } == 2 })
        seller.disconnect()
    }

    /** Plays WeChat: its answer reaches WXPayEntryActivity, which broadcasts it to the app. */
    private fun wechatAnswers(errCode: Int) {
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // errCode is a BaseResp field, so it is set in init; getType reports a pay command so the
        // entry handles the answer as a payment.
        entry.onResp(object : BaseResp() {
            init {
                this.errCode = errCode
            }

            override fun getType() = com.tencent.mm.sdk.constants.ConstantsAPI.COMMAND_PAY_BY_WX
        })
    }

    /**
     * Counts only order_refresh strings posted on EventBus. It is registered before the first
     * attempt and unregistered after, because the default bus is shared across the whole process.
     */
    class Refreshes {
        var count = 0

        @Subscribe
        fun onEvent(event: String) {
            if (event == "order_refresh") count++
        }
    }

    @Test
    fun alipayAndWechatAnsweredUnpaidLeaveTheOrderUnpaid() {
        AppHost.logIn("2")
        BARouter.build("/order/activity/buyerOrder").withString("person_uid", "2").navigation()
        AppHost.follow()
        val list = AppHost.top() as OrderBuyerActivity
        // Scrolls far down so a pay button in a later row can bind, then takes the first one
        // shown; the result is null until the list has loaded.
        val payButton = {
            list.findViewById<RecyclerView>(R.id.recyclerView).scrollBy(0, 10_000)
            AppHost.views(list.window.decorView) { it.id == R.id.order_pay && it.isShown }.firstOrNull()
        }
        assertTrue(AppHost.await { payButton() != null })
        val refreshes = Refreshes()
        EventBus.getDefault().register(refreshes)
        payButton()!!.performClick()
        pay(R.id.pay_alipay)
        // The Alipay attempt is expected to post one refresh without paying the order.
        assertTrue(AppHost.await { refreshes.count == 1 })
        payButton()!!.performClick()
        pay(R.id.pay_wechat)
        // The 500 ms run lets the WeChat attempt start before the failed answer, -1, is played
        // back.
        AppHost.run(500)
        wechatAnswers(-1)
        assertTrue(AppHost.await { refreshes.count == 2 })
        EventBus.getDefault().unregister(refreshes)
        // Neither attempt may pay the seeded order 202406010001.
        assertEquals("1.0", ApiServer.state().find("orders", "orderId", "202406010001")!!.get("status").asString)

        // The order count is taken before confirming, so the new order can be told apart as the
        // last row of the table.
        val seeded = orders().size
        val screen = confirm("101")
        // assure_business is clicked before confirming; the new order is then expected with
        // paymentType 2 and payment 1000.
        screen.findViewById<View>(R.id.assure_business).performClick()
        screen.findViewById<View>(R.id.order_confirm).performClick()
        pay(R.id.pay_wechat)
        assertTrue(AppHost.await { orders().size == seeded + 1 })
        val order = orders().last()
        assertEquals("2", order.get("paymentType").asString)
        assertEquals("1000", order.get("payment").asString)
        AppHost.run(500)
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)
        // A user cancel in WeChat must land on the order's detail with its pay button shown, the
        // order still at 1.0 and the balance untouched.
        assertTrue(AppHost.await { AppHost.top() is OrderDetailActivity })
        assertTrue(AppHost.await { AppHost.top()!!.findViewById<View>(R.id.order_pay)?.isShown == true })
        assertEquals("1.0", order.get("status").asString)
        assertEquals("50000", balance("2"))
    }
}
