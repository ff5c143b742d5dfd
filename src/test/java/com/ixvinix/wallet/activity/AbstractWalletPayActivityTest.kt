/*
 * Tests the pay-password gate through a small subclass of AbstractWalletPayActivity built with
 * Robolectric. pay() starts the gate; once it passes, onGenerateOrder asks for the password.
 * onPayOrder then receives the password encrypted with a key and records the plain text. User 1 is
 * tried with a wrong password and then the right one. User 2, who has none set in this test, is
 * sent to the setup screen.
 */
package com.ixvinix.wallet.activity

import com.base.app.desencrypt.DES
import com.ixvinix.wallet.R
import com.ixvinix.wallet.widget.DialogInputPayPwd
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer

/** The pay-password gate the order screens pay through: set or not, then the password checked by the server. */
@RunWith(AppTestRunner::class)
class AbstractWalletPayActivityTest {

    /** Pays as an order screen does: the order is made once the gate passes, then the password is asked. */
    class PayingActivity : AbstractWalletPayActivity() {
        /**
         * Stays null until onPayOrder runs, so it shows whether the password was accepted.
         */
        var paidWith: String? = null
        /**
         * A wallet layout gives the activity something to inflate; initView and initData stay
         * empty because the test needs nothing else from them.
         */
        override fun getLayoutId() = R.layout.wallet_activity_funds
        override fun initView() {}
        override fun initData() {}
        fun pay() = verifyPayPwd(0, false)
        override fun onGenerateOrder(position: Int) = inputPayPwd(position, "T1")
        override fun onPayOrder(position: Int, payPwdByEnctypt: String, secretKey: String, payPwdDialog: DialogInputPayPwd?) {
            // Decrypting with the given key shows that the typed digits reached onPayOrder
            // unchanged.
            paidWith = DES.decryptDES(payPwdByEnctypt, secretKey)
        }
    }

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    @Test
    fun paysOnceTheServerAcceptsThePayPasswordAndSendsUsersWithoutOneToSetIt() {
        AppHost.logIn("1")
        val paying = Robolectric.buildActivity(PayingActivity::class.java).setup().get()
        paying.pay()
        assertTrue(AppHost.await { ShadowDialog.getShownDialogs().any { it is DialogInputPayPwd && it.isShowing } })
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<DialogInputPayPwd>().last()
        // A wrong password must clear the dialog's entry and never reach onPayOrder.
        AppHost.keyIn(dialog, "135790")
        assertTrue(AppHost.await { dialog.getPayPwdContent().isEmpty() })
        assertNull(paying.paidWith)
        AppHost.keyIn(dialog, "246810")
        assertTrue(AppHost.await { paying.paidWith != null })
        assertEquals("246810", paying.paidWith)

        // The same activity is reused after switching to user 2, so only the login changes the
        // gate's outcome.
        AppHost.logIn("2")
        paying.pay()
        assertTrue(AppHost.await { AppHost.top() is WalletSettingPasswordActivity })
    }
}
