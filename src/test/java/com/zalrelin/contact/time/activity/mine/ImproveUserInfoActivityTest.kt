/*
 * Robolectric test of the profile editor reached from the mine tab's header. It logs in user 2,
 * replaces the avatar through the album chooser and a stubbed pick result, and edits the name and
 * signature. After saving it checks three places: the server's user record, the mine tab's header,
 * and the cached account. The avatar is uploaded before confirm is tapped, so the saved userHead
 * is the URL returned by that upload.
 */
package com.zalrelin.contact.time.activity.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.activity.MainActivity
import com.zalrelin.contact.time.fragment.home.MineFragment
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import com.zalrelin.contact.time.util.AccountUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.ApiServer
import java.io.File

/** The profile: from the mine tab's header, a new avatar from the album, name and signature. */
@RunWith(AppTestRunner::class)
class ImproveUserInfoActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    @Test
    fun editTheProfileWithANewAvatarAndSeeItOnTheMineTab() {
        // The user is logged in before launch, so the mine tab shows the logged-in header that
        // opens the editor.
        AppHost.logIn("2")
        AppHost.launch()
        val main = AppHost.run(3500) as MainActivity
        main.findViewById<RadioButton>(R.id.main_tab_mine).performClick()
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().view!!
        mine.findViewById<View>(R.id.person_logined_layout).performClick()
        assertTrue(AppHost.await { AppHost.top() is ImproveUserInfoActivity })
        val edit = AppHost.top() as ImproveUserInfoActivity
        // The editor starts with user 2's seeded name.
        assertEquals("周远", edit.findViewById<EditText>(R.id.userinfo_name).text.toString())

        edit.findViewById<View>(R.id.person_upload_layout).performClick()
        // Picks the album entry in the chooser, then grants the permissions the editor asked for,
        // before the pick intent is looked up.
        AppHost.choose("从手机相册选择")
        AppHost.grantAsked(edit)
        // single() requires exactly one ACTION_PICK among the system intents the app sent.
        val pick = AppHost.systemIntents.single { it.action == Intent.ACTION_PICK }
        // The file holds 2048 bytes counting upward and wrapping at 256; its content only needs to
        // exist for the upload.
        val photo = File.createTempFile("avatar", ".jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        AppHost.answer(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Polls until uploadUrl points at the endpoint from the app.oss.endpoint system property,
        // which means the upload finished.
        assertTrue(AppHost.await { edit.uploadUrl?.startsWith(System.getProperty("app.oss.endpoint")) == true })
        val avatar = edit.uploadUrl!!
        // The stored object is keyed by the URL's last path segment.
        assertNotNull(ApiServer.state().`object`(avatar.substringAfterLast('/')))

        edit.findViewById<EditText>(R.id.userinfo_name).setText("周远远")
        edit.findViewById<EditText>(R.id.userinfo_signal).setText("新的签名")
        edit.findViewById<View>(R.id.confirm).performClick()
        // Confirm finishes the editor only after the save; the server record is read after that.
        assertTrue(AppHost.await { edit.isFinishing })
        val user = ApiServer.state().user("2")!!
        assertEquals("周远远", user.get("userName").asString)
        assertEquals("新的签名", user.get("userAutograph").asString)
        assertEquals(avatar, user.get("userHead").asString)

        // The mine tab refreshes on its own. startsWith is used because the name view may hold
        // more than the name.
        assertTrue(AppHost.await {
            mine.findViewById<TextView>(R.id.person_user_name).text.startsWith("周远远")
        })
        assertEquals("新的签名", mine.findViewById<TextView>(R.id.person_user_signal).text.toString())
        // The cached account also carries the new avatar URL.
        assertEquals(avatar, AccountUtils.getUser()?.userAvatar)
    }
}
