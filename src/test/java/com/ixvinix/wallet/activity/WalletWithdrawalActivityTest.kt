/*
 * Walks the wallet's money paths through the UI against the local API server. These cover setting
 * or changing the pay password, adding an Alipay account, withdrawing through the pay dialog's
 * keypad, reading the fund details, and being sent to real-name authentication. Each test logs in
 * a seeded user and checks both the server's wallet row, read back with wallet(), and what the
 * screens show. Amounts on the server are hundredths of the shown figure, so 52000 shows as
 * 520.00. The helpers hide view lookup: texts collects shown text by id, rowClick taps a menu row,
 * keyIn types on the pay dialog, and shown finds the newest showing dialog of a type.
 */
package com.ixvinix.wallet.activity

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.base.app.util.BARouter
import com.base.app.util.BDialogAlertExistBtn
import com.base.app.widget.BaseWidgetOperatorInput
import com.base.app.widget.BasisWidgetLoading
import com.ixvinix.wallet.R
import com.ixvinix.wallet.fragment.WalletFundDetailFragment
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
import java.math.BigInteger
import java.security.MessageDigest

/** The funds screen, the pay password, withdrawals to Alipay accounts and the fund details. */
@RunWith(AppTestRunner::class)
class WalletWithdrawalActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    /**
     * Each call reads the wallet row afresh, so a check made after an action sees the server's
     * current values. The !! fails the test if the user has no wallet.
     */
    private fun wallet(userId: String) = ApiServer.state().find("wallets", "userid", userId)!!

    private fun openFunds(): Activity {
        BARouter.build("/wallet/activity/funds").navigation()
        AppHost.follow()
        // The cast fails the test unless the router really put the funds screen on top.
        return AppHost.top() as WalletFundsActivity
    }

    /**
     * Collects only shown TextViews with the given id, in the order AppHost.views yields them.
     */
    private fun texts(root: View, id: Int): List<String> =
            AppHost.views(root) { it.id == id && it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    private fun rowClick(activity: Activity, rowId: Int) =
            activity.findViewById<View>(rowId).findViewById<View>(R.id.base_menu_layout).performClick()

    private inline fun <reified T : Activity> awaitTop(): T {
        assertTrue(AppHost.await { AppHost.top() is T })
        return AppHost.top() as T
    }

    /** Keys pwd in on the pay dialog's shuffled keypad. */
    private fun keyIn(pwd: String): DialogInputPayPwd {
        // The dialog opens only after the withdraw tap, so it is awaited first. The whole password
        // is then handed to AppHost.keyIn, which copes with the keypad's key order.
        assertTrue(AppHost.await { shown<DialogInputPayPwd>() != null })
        val dialog = shown<DialogInputPayPwd>()!!
        AppHost.keyIn(dialog, pwd)
        return dialog
    }

    /**
     * Takes the last still-showing dialog of type T, so dismissed dialogs from earlier steps are
     * skipped. Null means none of that type is up.
     */
    private inline fun <reified T : Dialog> shown(): T? = ShadowDialog.getShownDialogs().filterIsInstance<T>().lastOrNull { it.isShowing }

    /**
     * Produces lowercase hex of the MD5 digest, left-padded to 32 digits. The padding matters
     * because BigInteger drops leading zero bytes: a digest starting with 0x0a would otherwise
     * print only 31 digits. The assertions compare the server's stored pay password against this
     * form.
     */
    private fun md5(s: String) = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray())))

    @Test
    fun withdrawalFirstSetsThePayPasswordOnTheFundsScreen() {
        AppHost.logIn("2")
        val funds = openFunds()
        // User 2 starts with 8000 hundredths, shown as 80.00, and no pay password.
        assertTrue(AppHost.await { funds.findViewById<TextView>(R.id.my_funds_balance).text.toString() == "80.00" })

        // With no pay password set, the withdraw menu goes to the setting screen first.
        funds.findViewById<View>(R.id.wallet_withdrawl).findViewById<View>(R.id.menu_layout).performClick()
        val setting = awaitTop<WalletSettingPasswordActivity>()
        setting.findViewById<BaseWidgetOperatorInput>(R.id.password_new).inputWidget.setText("135790")
        // The confirmation differs from the new password by its last digit.
        setting.findViewById<BaseWidgetOperatorInput>(R.id.password_confirm).inputWidget.setText("135791")
        setting.findViewById<View>(R.id.wallet_setting_pwd).performClick()
        AppHost.run(300)
        // A mismatch keeps the screen open and writes no pay password to the server.
        assertTrue(AppHost.top() === setting && !wallet("2").has("paypass"))

        setting.findViewById<BaseWidgetOperatorInput>(R.id.password_confirm).inputWidget.setText("135790")
        setting.findViewById<View>(R.id.wallet_setting_pwd).performClick()
        // set, the menu tapped goes on to its screen
        awaitTop<WalletWithdrawalActivity>()
        assertEquals(md5("135790"), wallet("2").get("paypass").asString)
    }

    @Test
    fun changesThePayPasswordFromTheSettings() {
        AppHost.logIn("1")
        BARouter.build("/mine/activity/setting").navigation()
        AppHost.follow()
        // The pay-password row in the settings opens the same setting screen as the withdraw path.
        AppHost.top()!!.findViewById<View>(R.id.setting_pay_pwd_manage).findViewById<View>(R.id.menu_layout).performClick()
        val setting = awaitTop<WalletSettingPasswordActivity>()
        setting.findViewById<BaseWidgetOperatorInput>(R.id.password_new).inputWidget.setText("112233")
        setting.findViewById<BaseWidgetOperatorInput>(R.id.password_confirm).inputWidget.setText("112233")
        setting.findViewById<View>(R.id.wallet_setting_pwd).performClick()
        // On this path the screen simply finishes after saving, rather than going on to another
        // screen.
        assertTrue(AppHost.await { setting.isFinishing })
        assertEquals(md5("112233"), wallet("1").get("paypass").asString)
        assertEquals(setting.getString(R.string.wallet_pay_pwd_modify_success), AppHost.toast())
    }

    @Test
    fun withdrawsToANewAlipayAccountAndTheFundDetailsShowIt() {
        AppHost.logIn("1")
        val funds = openFunds()
        // User 1 starts with 52000 hundredths.
        assertTrue(AppHost.await { funds.findViewById<TextView>(R.id.my_funds_balance).text.toString() == "520.00" })
        funds.findViewById<View>(R.id.wallet_withdrawl).findViewById<View>(R.id.menu_layout).performClick()
        val withdrawal = awaitTop<WalletWithdrawalActivity>()

        rowClick(withdrawal, R.id.wallet_withdrawal_account)
        val accounts = awaitTop<WalletAlipayAccountActivity>()
        // The account list fills in after loading, so the add button is awaited before it is
        // tapped.
        assertTrue(AppHost.await { accounts.findViewById<View>(R.id.wallet_alipay_account_add)?.isShown == true })
        accounts.findViewById<View>(R.id.wallet_alipay_account_add).performClick()
        val add = awaitTop<WalletAddAlipayAccountActivity>()
        add.findViewById<EditText>(R.id.wallet_input_alipay_account).setText("linxiao@example.com")
        add.findViewById<EditText>(R.id.wallet_input_alipay_account_confirm).setText("linxiao@example.com")
        add.findViewById<EditText>(R.id.wallet_input_alipay_name).setText("林晓")
        add.findViewById<View>(R.id.wallet_add_confirm).performClick()
        // back on the list, which reloads with the new account; picking it returns to the withdrawal
        assertTrue(AppHost.await { AppHost.top() === accounts && texts(accounts.window.decorView, R.id.base_menu_title_second).contains("(linxiao@example.com)") })
        // The first wallet_menu_row is taken as the new account. The check on the withdrawal
        // screen below confirms that this pick is the new one.
        AppHost.views(accounts.window.decorView) { it.id == R.id.wallet_menu_row }.first().findViewById<View>(R.id.base_menu_layout).performClick()
        assertTrue(AppHost.await { AppHost.top() === withdrawal })
        assertTrue(texts(withdrawal.window.decorView, R.id.base_menu_title_second).contains("(linxiao@example.com)"))

        withdrawal.findViewById<EditText>(R.id.wallet_input_money).setText("100")
        withdrawal.findViewById<View>(R.id.wallet_withdrawal).performClick()
        // 111111 is not user 1's pay password; the accepted one, 246810, is keyed in below.
        val dialog = keyIn("111111")
        // a wrong pay password: refused, the dialog cleared for another try
        assertTrue(AppHost.await { dialog.getPayPwdContent().isEmpty() })
        // A refused password leaves the balance untouched.
        assertEquals(52000L, wallet("1").get("balance").asLong)

        keyIn("246810")
        assertTrue(AppHost.await { withdrawal.isFinishing && AppHost.top() === funds })
        // Withdrawing 100 takes 10000 hundredths: 52000 minus 10000 leaves 42000.
        assertEquals(42000L, wallet("1").get("balance").asLong)
        assertTrue(AppHost.await { funds.findViewById<TextView>(R.id.my_funds_balance).text.toString() == "420.00" })

        funds.findViewById<View>(R.id.wallet_fund_detail).findViewById<View>(R.id.menu_layout).performClick()
        val details = awaitTop<WalletFundDetailActivity>()
        // the shown tab's records: all, then income, then expenses (withdrawals among them)
        fun shown() = texts(details.supportFragmentManager.fragments.filterIsInstance<WalletFundDetailFragment>()
                .single { it.userVisibleHint }.view!!, R.id.wallet_fund_detail_money)
        // The withdrawal of 100 just made comes first, followed by the seeded -80.00 and +600.00.
        assertTrue(AppHost.await { shown() == listOf("-100.00", "-80.00", "+600.00") })
        // The first type label belongs to that withdrawal.
        assertTrue(texts(details.window.decorView, R.id.wallet_fund_detail_type).first().startsWith("提现"))
        // the tabs: 支出, 收入, then 全部 again, whose rebuilt page shows its rows on screen, with no loading cover
        for ((tab, rows) in listOf("支出" to listOf("-100.00", "-80.00"), "收入" to listOf("+600.00"),
                "全部" to listOf("-100.00", "-80.00", "+600.00"))) {
            AppHost.text(details.window.decorView, tab).performClick()
            assertTrue(AppHost.await { shown() == rows })
        }
        // Lets the page finish loading after the last tab switch before the cover is checked.
        AppHost.run(500)
        val page = details.supportFragmentManager.fragments.filterIsInstance<WalletFundDetailFragment>().single { it.userVisibleHint }.view!!
        assertTrue(AppHost.views(page) { it is BasisWidgetLoading && it.isShown }.isEmpty())
        // getGlobalVisibleRect returns true only if part of the row lies on screen. This shows the
        // row is actually visible, not merely laid out.
        assertTrue(AppHost.text(page, "-100.00").getGlobalVisibleRect(Rect()))
    }

    @Test
    fun withdrawalBeforeRealNameAuthenticationLeadsThere() {
        // User 4 has 30000 hundredths and an Alipay account on file, but no real name yet.
        AppHost.logIn("4")
        val funds = openFunds()
        funds.findViewById<View>(R.id.wallet_withdrawl).findViewById<View>(R.id.menu_layout).performClick()
        val withdrawal = awaitTop<WalletWithdrawalActivity>()
        rowClick(withdrawal, R.id.wallet_withdrawal_account)
        val accounts = awaitTop<WalletAlipayAccountActivity>()
        // The account list loads from the server, so a shown row is awaited before one is picked.
        assertTrue(AppHost.await { AppHost.views(accounts.window.decorView) { it.id == R.id.wallet_menu_row && it.isShown }.isNotEmpty() })
        AppHost.views(accounts.window.decorView) { it.id == R.id.wallet_menu_row }.first().findViewById<View>(R.id.base_menu_layout).performClick()
        assertTrue(AppHost.await { AppHost.top() === withdrawal })

        withdrawal.findViewById<EditText>(R.id.wallet_input_money).setText("50")
        withdrawal.findViewById<View>(R.id.wallet_withdrawal).performClick()
        keyIn("246810")
        // The password is accepted but the withdrawal does not go through: an alert appears and
        // the balance stays at 30000.
        assertTrue(AppHost.await { shown<BDialogAlertExistBtn>() != null })
        assertEquals(30000L, wallet("4").get("balance").asLong)
        shown<BDialogAlertExistBtn>()!!.findViewById<View>(R.id.dialog_alert_positive).performClick()

        val auth = awaitTop<WalletRealNameAuthenticationActivity>()
        auth.findViewById<EditText>(R.id.auth_name).setText("吴桐")
        auth.findViewById<EditText>(R.id.auth_id_card).setText("33010619920202123X")
        auth.findViewById<EditText>(R.id.auth_phone).setText("13800000004")
        auth.findViewById<View>(R.id.auth_confirm).performClick()
        // After authentication the app returns to the same withdrawal screen.
        assertTrue(AppHost.await { AppHost.top() === withdrawal })
        assertEquals("吴桐", wallet("4").get("realname").asString)

        // The field still holds the 50 typed before, so this try takes 5000 hundredths: 30000
        // becomes 25000.
        withdrawal.findViewById<View>(R.id.wallet_withdrawal).performClick()
        keyIn("246810")
        assertTrue(AppHost.await { withdrawal.isFinishing })
        assertEquals(25000L, wallet("4").get("balance").asLong)
    }
}
