/*
 * Drives the phone-number flow from the account and security screen through the app's UI against
 * the local API server. It checks the result in three places: the server, the stored user and the
 * screen. Each test logs in a seeded user and opens the phone row with openAccount. From there the
 * flow either lands straight on the modify screen or passes the old-number check first.
 * confirmNewPhone and assertPhone finish both paths the same way, so the only difference between
 * the tests is how the modify screen is reached.
 */
package com.ixvinix.wallet.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BDialogMultiSelect
import com.base.app.widget.BaseWidgetOperatorInput
import com.ixvinix.wallet.R
import com.zalrelin.contact.time.activity.mine.AccountAndSecurityActivity
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer

/** Binding a phone to an account without one, and changing it after verifying the old one, from account and security. */
@RunWith(AppTestRunner::class)
class WalletModifyPhoneActivityTest {

    @Before
    fun seed() {
        // The reset runs before every test, so a code or phone number written by one test is never
        // seen by the next.
        AppHost.startServers()
        ApiServer.state().reset()
    }

    private fun openAccount(): AccountAndSecurityActivity {
        BARouter.build("/mine/activity/accountSafeManage").navigation()
        AppHost.follow()
        val account = AppHost.top() as AccountAndSecurityActivity
        // The click lands on the base_menu_layout inside the account_phone row. What opens next
        // depends on whether the logged-in user already has a phone.
        account.findViewById<View>(R.id.account_phone).findViewById<View>(R.id.base_menu_layout).performClick()
        return account
    }

    /**
     * Waits until the top activity is of type T, then returns it cast. Because T is reified, the
     * is-check sees T at run time, and a wrong screen fails at the assertion rather than with a
     * ClassCastException.
     */
    private inline fun <reified T : Activity> awaitTop(): T {
        assertTrue(AppHost.await { AppHost.top() is T })
        return AppHost.top() as T
    }

    /** The code the server sent to phone, once it has. */
    private fun code(phone: String): String {
        // Sending a code adds a row for that phone to the server's codes table. Waiting for that
        // row first is what makes the !! below hold.
        assertTrue(AppHost.await { ApiServer.state().find("codes", "phone", phone) != null })
        return ApiServer.state().find("codes", "phone", phone)!!.get("code").asString
    }

    /** Sends a code to the phone typed on the modify screen, enters it and confirms. */
    private fun confirmNewPhone(screen: WalletModifyPhoneActivity, phone: String) {
        screen.findViewById<BaseWidgetOperatorInput>(R.id.phone).inputWidget.setText(phone)
        // The code button asks for a code for the number already typed into the phone field, so
        // that field has to be filled first.
        screen.findViewById<BaseWidgetOperatorInput>(R.id.vertification).vertificationTextView.performClick()
        screen.findViewById<BaseWidgetOperatorInput>(R.id.vertification).inputWidget.setText(code(phone))
        screen.findViewById<View>(R.id.reset).performClick()
    }

    private fun assertPhone(account: AccountAndSecurityActivity, userId: String, phone: String) {
        // This is an identity check: the flow must come back to the very account screen opened
        // earlier, not to a new instance of it.
        assertTrue(AppHost.await { AppHost.top() === account })
        assertEquals(phone, ApiServer.state().user(userId)!!.get("userCellphone").asString)
        // The user saved through BSPUtils must agree with the server's userCellphone and with the
        // phone row's content text.
        assertEquals(phone, BSPUtils.getUser(account)!!.userCellphone)
        assertEquals(phone, account.findViewById<View>(R.id.account_phone).findViewById<TextView>(R.id.base_menu_content).text.toString())
    }

    @Test
    fun bindsAPhoneToAnAccountWithoutOne() {
        AppHost.logIn("3")
        val account = openAccount()
        val bind = awaitTop<WalletModifyPhoneActivity>()
        // User 3 is seeded without a phone, so the row leads straight to the modify screen in bind
        // mode.
        assertTrue(bind.isBindPhone)
        confirmNewPhone(bind, "13800000033")
        assertPhone(account, "3", "13800000033")
    }

    @Test
    fun changesThePhoneAfterVerifyingTheOldOneByCode() {
        AppHost.logIn("1")
        val account = openAccount()
        // User 1 already has a phone, so the row opens a multi-select dialog instead of a screen.
        assertTrue(AppHost.await { ShadowDialog.getShownDialogs().any { it is BDialogMultiSelect && it.isShowing } })
        var item: View = AppHost.text(ShadowDialog.getShownDialogs().last { it is BDialogMultiSelect }.window!!.decorView, "更换手机号")
        // AppHost.text returns the view holding the text. Its ancestors are climbed until one has
        // a click listener, and that view is the item the dialog reacts to.
        while (!item.hasOnClickListeners()) item = item.parent as View
        item.performClick()

        val verify = awaitTop<WalletVertifyPhoneActivity>()
        // The verify screen shows the number currently on file for user 1.
        assertEquals("13800000001", verify.findViewById<TextView>(R.id.wallet_input_unit).text.toString())
        verify.findViewById<View>(R.id.wallet_send_code).performClick()
        val code = code("13800000001")
        // a wrong code is refused
        verify.findViewById<EditText>(R.id.wallet_vertification_code).setText(String.format("%04d", (code.toInt() + 1) % 10000))
        verify.findViewById<View>(R.id.wallet_next).performClick()
        // Gives the refusal time to arrive. The verify screen must still be on top afterwards.
        AppHost.run(500)
        assertTrue(AppHost.top() === verify)
        verify.findViewById<EditText>(R.id.wallet_vertification_code).setText(code)
        verify.findViewById<View>(R.id.wallet_next).performClick()

        val modify = awaitTop<WalletModifyPhoneActivity>()
        // Reached through verification, the same screen is in change mode, not bind mode.
        assertTrue(!modify.isBindPhone)
        confirmNewPhone(modify, "13900000011")
        assertPhone(account, "1", "13900000011")
    }
}
