/*
 * Robolectric tests of the settings screen and the screens it opens, each logged in as user 1 and
 * reached through openSetting. The screens covered are account binding and password, feedback with
 * uploaded pictures, contact upload and follow, the about and agreement pages, and cache clearing.
 * Contacts is a ContentProvider that returns a fixed address book. One test registers it so the
 * contact upload has rows to read. The helpers find menu rows, input fields and temporary picture
 * files.
 */
package com.zalrelin.contact.time.activity.mine

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.base.app.activity.ProjectWebActivity
import com.base.app.widget.BaseWidgetOperatorInput
import com.base.app.widget.BasisWidgetMenuRow
import com.google.gson.JsonParser
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.activity.MainActivity
import com.zalrelin.contact.time.activity.operator.SetPasswordActivity
import com.zalrelin.contact.time.fragment.home.MineFragment
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import me.iwf.photopicker.PhotoPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import stubserver.ApiServer
import java.io.File

/** The settings screen, reached from the mine tab, and what it opens. */
@RunWith(AppTestRunner::class)
class SettingActivityTest {

    /** The device's address book: name and number rows of the phones table. */
    class Contacts : ContentProvider() {
        /**
         * Returning true marks the provider ready, which registration needs.
         */
        override fun onCreate() = true
        /**
         * Ignores the URI, selection and order, and returns the same three rows for any query. The
         * projection must list exactly two columns, name then number, or addRow fails on a column
         * count mismatch.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
                MatrixCursor(projection).apply {
                    // The numbers use spaces, dashes and a short form. All three rows reach the
                    // server, and the contact list later shows two matched users.
                    addRow(arrayOf("周远", "138 0000 0002"))
                    addRow(arrayOf("吴桐", "138-0000-0004"))
                    addRow(arrayOf("快递", "95500"))
                }
        /**
         * Reads and writes are not supported: type and insert give null, and delete and update
         * report 0 rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    /** Logs [id] in, starts the main screen and opens the settings from the mine tab. */
    private fun openSetting(id: String): SettingActivity {
        AppHost.logIn(id)
        AppHost.launch()
        val main = AppHost.run(3500) as MainActivity
        main.findViewById<RadioButton>(R.id.main_tab_mine).performClick()
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().view!!
        (mine.findViewById<ViewGroup>(R.id.person_menu).getChildAt(3)).findViewById<View>(R.id.menu_layout).performClick()
        assertTrue(AppHost.await { AppHost.top() is SettingActivity })
        return AppHost.top() as SettingActivity
    }

    /**
     * Each settings entry is a row widget; the click goes to its inner menu_layout.
     */
    private fun row(activity: Activity, id: Int) = activity.findViewById<View>(id).findViewById<View>(R.id.menu_layout)

    /**
     * BaseWidgetOperatorInput wraps its EditText, which inputWidget exposes.
     */
    private fun input(root: View, id: Int): EditText = root.findViewById<BaseWidgetOperatorInput>(id).inputWidget

    /**
     * A small eight-byte temporary file with a .png name, enough for the picker and upload to
     * handle.
     */
    private fun picture(name: String): File = File.createTempFile(name, ".png").apply {
        writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3, 4))
    }

    @Test
    fun accountAndSecurityChangesTheLoginPasswordAndUnbindsAPlatform() {
        // Seeding a WeChat proof on user 1 makes that platform show as bound.
        ApiServer.state().user("1")!!.addProperty("userProofWeixin", "wx-1")
        val setting = openSetting("1")
        row(setting, R.id.setting_account_safe_manage).performClick()
        assertTrue(AppHost.await { AppHost.top() is AccountAndSecurityActivity })
        val account = AppHost.top()!!

        // bound WeChat: unbind; unbound QQ: binding is answered cancelled and stays unbound
        val wechat = account.findViewById<BasisWidgetMenuRow>(R.id.account_wechat)
        wechat.findViewById<TextView>(R.id.base_menu_operator).performClick()
        // Unbinding deletes the property on the server. The button then shows the bind label
        // again.
        assertTrue(AppHost.await { !ApiServer.state().user("1")!!.has("userProofWeixin") })
        assertTrue(AppHost.await { wechat.findViewById<TextView>(R.id.base_menu_operator).text == "绑定" })
        // QQ was not bound, and its bind attempt ends cancelled, so user 1 still has no
        // userProofQq.
        account.findViewById<View>(R.id.account_qq).findViewById<View>(R.id.base_menu_operator).performClick()
        AppHost.run(300)
        assertFalse(ApiServer.state().user("1")!!.has("userProofQq"))

        account.findViewById<View>(R.id.account_phone).findViewById<View>(R.id.base_menu_layout).performClick()
        // The phone row opens a chooser; the set password entry leads to SetPasswordActivity.
        AppHost.choose("设置密码")
        assertTrue(AppHost.await { AppHost.top() is SetPasswordActivity })
        val set = AppHost.top()!!
        input(set.window.decorView, R.id.set_pwd_new).setText("changed9")
        input(set.window.decorView, R.id.set_pwd_again).setText("changed9")
        set.findViewById<View>(R.id.set_pwd_confirm).performClick()
        // The screen finishes only after the server saved the password.
        assertTrue(AppHost.await { set.isFinishing })
        // The server stores the MD5 of the new password followed by the salt constant. For
        // "changed9", that is the MD5 of "changed9" plus the salt.
        val salt = com.base.app.consts.BConsts.MD5_ENCRPTION_CHECK
        assertEquals(com.aldenex.lib.utils.EncryUtils.stringToMD5("changed9$salt"),
                ApiServer.state().user("1")!!.get("password").asString)
    }

    @Test
    fun feedbackSendsTheTextAndTwoPickedPicturesUploadedToTheServer() {
        val setting = openSetting("1")
        row(setting, R.id.setting_feedback_problem).performClick()
        assertTrue(AppHost.await { AppHost.top() is FeedbackActivity })
        val feedback = AppHost.top() as FeedbackActivity
        feedback.findViewById<EditText>(R.id.feedback_content).setText("播放时会卡顿")
        feedback.findViewById<EditText>(R.id.feedback_contact).setText("13800000001")
        feedback.findViewById<View>(R.id.confirm).performClick()
        // With text but no pictures, confirm sends nothing: the feedbacks table stays empty.
        AppHost.run(300)
        assertTrue(ApiServer.state().table("feedbacks").isEmpty())

        val list = feedback.findViewById<RecyclerView>(R.id.feedback_imgs)
        list.findViewById<View>(R.id.footer_add_item).performClick()
        AppHost.choose("从手机相册选择")
        assertTrue(AppHost.await { AppHost.top() is PhotoPickerActivity })
        val picker = AppHost.top()!!
        // The photo picker asks the system with ACTION_GET_CONTENT. The answer carries two file
        // URIs in clipData.
        val pick = AppHost.systemIntents.single { it.action == Intent.ACTION_GET_CONTENT }
        AppHost.answer(pick, Activity.RESULT_OK, Intent().apply {
            clipData = android.content.ClipData.newRawUri("", Uri.fromFile(picture("pic-a")))
            clipData!!.addItem(android.content.ClipData.Item(Uri.fromFile(picture("pic-b"))))
        })
        assertTrue(picker.isFinishing)
        // The picker has finished; returnResult hands its result to the feedback screen.
        AppHost.returnResult(picker)
        // Three items means the two pictures plus the add footer.
        assertTrue(AppHost.await { list.adapter!!.itemCount == 3 })

        feedback.findViewById<View>(R.id.confirm).performClick()
        assertTrue(AppHost.await { feedback.isFinishing })
        val sent = ApiServer.state().table("feedbacks").single()
        assertEquals("播放时会卡顿", sent.get("feedbackText").asString)
        assertEquals("13800000001", sent.get("contact").asString)
        // feedbackImages is stored as a JSON array in a string. It holds two URLs, and each file
        // is kept under the URL's last segment.
        val urls = JsonParser.parseString(sent.get("feedbackImages").asString).asJsonArray.map { it.asString }
        assertEquals(2, urls.size)
        for (url in urls) assertNotNull(ApiServer.state().file(url.substringAfterLast('/')))
    }

    @Test
    fun contactsAreUploadedAndOneIsFollowedFromTheContactList() {
        // Registers the address book under the contacts authority before the settings screen is
        // opened.
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        val setting = openSetting("1")
        row(setting, R.id.setting_add_communication_friends).performClick()
        // The contact permission is granted when asked. The app then uploads all three rows as
        // phonebooks and opens the list.
        AppHost.grantAsked(setting)
        assertTrue(AppHost.await { AppHost.top() is ContactListActivity })
        assertEquals(3, ApiServer.state().table("phonebooks").size)

        val list = AppHost.top()!!.findViewById<RecyclerView>(R.id.contact_list)
        // Only two rows show a user name, so the short number matches no user.
        assertTrue(AppHost.await { AppHost.views(list) { it.id == R.id.user_name }.size == 2 })
        // Rows are keyed by shown name so each can be checked by name.
        val rows = AppHost.views(list) { it.id == R.id.attention_layout }.associateBy {
            it.findViewById<TextView>(R.id.user_name).text.toString()
        }
        assertEquals(setOf("周远", "吴桐"), rows.keys)
        // One matched user's follow button is disabled from the start.
        assertFalse(rows.getValue("周远").findViewById<View>(R.id.attention_status).isEnabled)
        val follow = rows.getValue("吴桐").findViewById<TextView>(R.id.attention_status)
        follow.performClick()
        assertTrue(AppHost.await {
            ApiServer.state().table("follows").any { it.get("userid").asString == "1" && it.get("tauserid").asString == "4" }
        })
        // Following user 4 writes a follows row from user 1 and disables that button too.
        assertFalse(follow.isEnabled)
    }

    @Test
    fun aboutShowsTheVersionAndTheSiteAndTheUserAgreementOpensItsPage() {
        val setting = openSetting("1")
        row(setting, R.id.setting_about_app).performClick()
        assertTrue(AppHost.await { AppHost.top() is AboutAppActivity })
        val about = AppHost.top()!!
        // The about screen shows the app's version label.
        assertEquals("当前版本 1.0", about.findViewById<TextView>(R.id.version_name).text.toString())
        about.findViewById<View>(R.id.version_link).performClick()
        assertTrue(AppHost.await { AppHost.top() is ProjectWebActivity })
        assertEquals("http://www.app-site.example", loaded(AppHost.top()!!))

        row(setting, R.id.setting_user_agreement).performClick()
        // Polls until the top web page differs from the about link. A plain top check would return
        // the earlier ProjectWebActivity still on top.
        assertTrue(AppHost.await { AppHost.top() is ProjectWebActivity && loaded(AppHost.top()!!) != "http://www.app-site.example" })
        assertEquals("http://www.app-site.example/cx/synopsis.html", loaded(AppHost.top()!!))
    }

    /**
     * Requires exactly one WebView in the activity and returns the last URL it loaded.
     */
    private fun loaded(web: Activity): String? =
            Shadows.shadowOf(AppHost.views(web.window.decorView) { it is WebView }.single() as WebView).lastLoadedUrl

    @Test
    fun clearCacheShowsTheSizeThenEmptiesTheCache() {
        val cache = RuntimeEnvironment.getApplication().cacheDir
        // Puts a 40,000-byte file in a subfolder of the cache so the size row shows a value in KB.
        File(cache, "img/cached.bin").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(40_000))
        val setting = openSetting("1")
        val size = setting.findViewById<View>(R.id.setting_clear_cache).findViewById<TextView>(R.id.menu_content)
        assertTrue(size.text.toString().endsWith("KB"))
        row(setting, R.id.setting_clear_cache).performClick()
        // Clearing runs for up to 1600 ms. The row then shows the cleared label and no file is
        // left under the cache directory.
        AppHost.run(1600)
        assertEquals("已清理至最佳状态", size.text.toString())
        assertEquals(0, cache.walk().count { it.isFile })
    }
}
