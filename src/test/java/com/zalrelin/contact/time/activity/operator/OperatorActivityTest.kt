/*
 * Covers the account screens reached from the mine tab: registering a new phone, logging out and
 * back in, the third-party buttons and resetting a forgotten password. Each test starts the app on
 * the main screen and opens the operator screen through the logged-out layout. It fills the fields
 * of BaseWidgetOperatorInput widgets and reads verification codes straight from the stub server's
 * codes table. Log-in state is checked in three places: AccountUtils, the user kept by BSPUtils
 * and IMClient.chatOnLine. The mine tab's layouts are checked as well, so a change has to keep
 * these in step.
 */
package com.zalrelin.contact.time.activity.operator

import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.base.app.sharedperfer.BSPUtils
import com.base.app.widget.BaseWidgetOperatorInput
import com.ixvinix.im.conn.IMClient
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.activity.MainActivity
import com.zalrelin.contact.time.fragment.home.MineFragment
import com.zalrelin.contact.time.fragment.operator.LoginFragment
import com.zalrelin.contact.time.fragment.operator.RegisterFragment
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import com.zalrelin.contact.time.util.AccountUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import stubserver.ApiServer

/** Register, log in and out, third-party log-in, forgotten password: from the mine tab of the main screen. */
@RunWith(AppTestRunner::class)
class OperatorActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    // Log-ins here are by user 4 and new users, to whom no other test sends IM frames: when the
    // mine tab's refresh races the first IM connection, the client opens a second one that
    // outlives the test and takes the frames sent to that user.
    private fun start(): MainActivity {
        AppHost.launch()
        // The value returned by AppHost.run is cast to the screen the launch must end on.
        return AppHost.run(3500) as MainActivity
    }

    private fun mine(main: MainActivity): View {
        main.findViewById<RadioButton>(R.id.main_tab_mine).performClick()
        // single() throws if the tab did not add exactly one MineFragment. The view is read after
        // the click so it reflects the current log-in state.
        return main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().view!!
    }

    /** The login screen as the mine tab opens it for a logged-out user. */
    private fun openOperator(main: MainActivity): OperatorActivity {
        mine(main).findViewById<View>(R.id.person_unlogined_layout).performClick()
        assertTrue(AppHost.await { AppHost.top() is OperatorActivity })
        return AppHost.top() as OperatorActivity
    }

    /**
     * This is reified so the fragment type can be filtered at run time. It fails when the operator
     * screen holds zero copies or more than one copy of that tab.
     */
    private inline fun <reified T : Fragment> OperatorActivity.tab(): View =
            supportFragmentManager.fragments.filterIsInstance<T>().single().view!!

    /**
     * The text is set on the inner EditText of the custom input widget, not on the widget itself.
     */
    private fun input(root: View, id: Int): EditText = root.findViewById<BaseWidgetOperatorInput>(id).inputWidget

    /**
     * The !! fails when no code row exists for the phone, so callers first await the row that the
     * code request creates.
     */
    private fun code(phone: String): String = ApiServer.state().find("codes", "phone", phone)!!.get("code").asString

    /**
     * This only clicks log-in; callers await the toast or the account state, because the request
     * finishes later.
     */
    private fun logIn(operator: OperatorActivity, phone: String, password: String) {
        val login = operator.tab<LoginFragment>()
        input(login, R.id.operator_input_phone).setText(phone)
        input(login, R.id.operator_input_pwd).setText(password)
        login.findViewById<View>(R.id.operator_login).performClick()
    }

    @Test
    fun registerANewPhoneThenCompleteTheProfileAndLandLoggedIn() {
        val main = start()
        val operator = openOperator(main)
        val register = operator.tab<RegisterFragment>()
        input(register, R.id.operator_input_phone).setText("13900000009")
        // Clicking the widget's verification text asks the stub server for a code, which it stores
        // under the phone number.
        register.findViewById<BaseWidgetOperatorInput>(R.id.operator_input_vertification).vertificationTextView.performClick()
        assertTrue(AppHost.await { ApiServer.state().find("codes", "phone", "13900000009") != null })
        input(register, R.id.operator_input_vertification).setText(code("13900000009"))
        register.findViewById<View>(R.id.operator_register).performClick()
        assertTrue(AppHost.await { AppHost.top() is CompletePersonInfoActivity })

        val complete = AppHost.top() as CompletePersonInfoActivity
        input(complete.window.decorView, R.id.person_nickname).setText("新用户")
        input(complete.window.decorView, R.id.person_pwd).setText("abcdef")
        complete.findViewById<View>(R.id.operator_complete).performClick()
        // Completing the profile must log the user in, keep the phone number in stored preferences
        // and connect IM. All three are checked, because each is read by other screens.
        assertTrue(AppHost.await { AccountUtils.isLine() })
        assertEquals("新用户", AccountUtils.getUser()?.userName)
        assertEquals("13900000009", BSPUtils.getUser(RuntimeEnvironment.getApplication())?.userCellphone)
        assertTrue(AppHost.await { AppHost.top() === main }) // the same main screen, brought back to the top
        assertTrue(AppHost.await { IMClient.chatOnLine })
        assertTrue(AppHost.await { mine(main).findViewById<View>(R.id.person_logined_layout).isShown })
    }

    @Test
    fun logOutThenAWrongPasswordIsRefusedAndTheRightOneLogsIn() {
        AppHost.logIn("4")
        val main = start()
        assertTrue(AppHost.await { IMClient.chatOnLine })
        // Child 3 of the person menu is the settings entry this test relies on; the cast assumes
        // the menu is a ViewGroup.
        mine(main).findViewById<View>(R.id.person_menu).let { menu ->
            (menu as android.view.ViewGroup).getChildAt(3).findViewById<View>(com.base.app.R.id.menu_layout).performClick()
        }
        assertTrue(AppHost.await { AppHost.top() is com.zalrelin.contact.time.activity.mine.SettingActivity })
        val setting = AppHost.top()!!
        setting.findViewById<View>(R.id.setting_loginout).performClick()
        // The log-out button asks for confirmation; AppHost.choose picks the confirming row.
        AppHost.choose("退出登录")
        assertTrue(AppHost.await { setting.isFinishing })
        assertFalse(AccountUtils.isLine())
        // Logging out must clear the in-memory account and also the stored user, or the next
        // launch would restore the session.
        assertNull(BSPUtils.getUser(RuntimeEnvironment.getApplication()))
        assertTrue(AppHost.await { !IMClient.chatOnLine })
        // No await is needed here: by the time the settings screen has finished and IM is offline,
        // the tab already shows the logged-out layout.
        assertTrue(mine(main).findViewById<View>(R.id.person_unlogined_layout).isShown)

        val operator = openOperator(main)
        logIn(operator, "13800000004", "654321")
        assertTrue(AppHost.await { AppHost.toast() == "密码错误" })
        assertFalse(AccountUtils.isLine())
        // A wrong password must leave the operator screen open so the user can retry on it.
        assertFalse(operator.isFinishing)

        logIn(operator, "13800000004", "123456")
        // A correct log-in both sets the account and finishes the operator screen; the test awaits
        // both together.
        assertTrue(AppHost.await { AccountUtils.isLine() && operator.isFinishing })
        assertEquals("吴桐", AccountUtils.getUser()?.userName)
        assertTrue(AppHost.await { AppHost.top() === main }) // the same main screen, brought back to the top
        assertTrue(AppHost.await { IMClient.chatOnLine })
        assertTrue(AppHost.await { mine(main).findViewById<View>(R.id.person_logined_layout).isShown })
    }

    @Test
    fun thirdPartyLogInsAnsweredCancelledLeaveTheAppLoggedOut() {
        val main = start()
        val operator = openOperator(main)
        val login = operator.tab<LoginFragment>()
        login.findViewById<View>(R.id.platform_wechat).performClick()
        // Only the first button's cancel toast is awaited. The other two are clicked and then
        // given a short run, after which the app must still be logged out with the operator screen
        // on top.
        assertTrue(AppHost.await { AppHost.toast() == "授权已取消" })
        login.findViewById<View>(R.id.platform_qq).performClick()
        login.findViewById<View>(R.id.platform_sina).performClick()
        AppHost.run(500)
        assertFalse(AccountUtils.isLine())
        assertTrue(AppHost.top() === operator)
    }

    @Test
    fun forgottenPasswordIsResetWithTheCodeAndTheNewOneLogsIn() {
        val main = start()
        val operator = openOperator(main)
        operator.tab<LoginFragment>().findViewById<View>(R.id.operator_forget_pwd).performClick()
        assertTrue(AppHost.await { AppHost.top() is ForgetPasswordActivity })
        val forget = AppHost.top()!!
        val root = forget.window.decorView
        input(root, R.id.forget_phone).setText("13800000004")
        // A code is typed before any has been requested for this phone, so the reset must be
        // refused with the code error toast.
        input(root, R.id.forget_vertification).setText("0000")
        forget.findViewById<View>(R.id.forget_reset).performClick()
        assertTrue(AppHost.await { AppHost.toast() == "验证码错误" })

        // After a real code is requested and entered, the same reset button leads on to the
        // set-password screen.
        root.findViewById<BaseWidgetOperatorInput>(R.id.forget_vertification).vertificationTextView.performClick()
        assertTrue(AppHost.await { ApiServer.state().find("codes", "phone", "13800000004") != null })
        input(root, R.id.forget_vertification).setText(code("13800000004"))
        forget.findViewById<View>(R.id.forget_reset).performClick()
        assertTrue(AppHost.await { AppHost.top() is SetPasswordActivity })
        val set = AppHost.top()!!
        input(set.window.decorView, R.id.set_pwd_new).setText("newpass1")
        input(set.window.decorView, R.id.set_pwd_again).setText("newpass2")
        set.findViewById<View>(R.id.set_pwd_confirm).performClick()
        // Checked at once without awaiting: two different new passwords must keep the set screen
        // open.
        assertFalse(set.isFinishing)
        input(set.window.decorView, R.id.set_pwd_again).setText("newpass1")
        set.findViewById<View>(R.id.set_pwd_confirm).performClick()
        assertTrue(AppHost.await { set.isFinishing })

        // The operator screen is still under the finished screens. The old password must now be
        // refused and the new one must log in user 4.
        logIn(operator, "13800000004", "123456")
        assertTrue(AppHost.await { AppHost.toast() == "密码错误" })
        logIn(operator, "13800000004", "newpass1")
        assertTrue(AppHost.await { AccountUtils.isLine() })
        assertEquals("4", AccountUtils.getUser()?.id)
    }
}
