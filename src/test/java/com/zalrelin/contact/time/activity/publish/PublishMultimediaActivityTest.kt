/*
 * Runs the publish flow end to end: pick a video, have it uploaded, fill the form, and end with a
 * production row on the stub server. Every path goes through a select dialog and an ACTION_PICK
 * intent that AppHost records in systemIntents and that the test answers with a file in the app
 * cache. Upload results are checked by taking the last path segment of each URL as the key into
 * the stub server's object store. ShadowVideoDecoder replaces the platform retriever in every test
 * here, so a picked video yields a cover frame. Shared helpers press the price dialog's own key
 * pad, click list rows by their text and remove a video through its confirm dialog.
 */
package com.zalrelin.contact.time.activity.publish

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.base.app.util.BARouter
import com.base.app.widget.BaseWidgetOperatorInput
import com.ixvinix.wallet.activity.WalletModifyPhoneActivity
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.activity.MainActivity
import com.zalrelin.contact.time.activity.detail.MarketCircleDetailActivity
import com.zalrelin.contact.time.activity.detail.MediaPlayer3Activity
import com.zalrelin.contact.time.fragment.home.IndexSameCityProductionsFragment
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import com.zalrelin.contact.time.model.PublishedTreasure
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import stubserver.ApiServer
import java.io.File
import java.io.FileOutputStream

/** The publish flow: from the main screen's publish tab through the album, the upload and the form to a production. */
@RunWith(AppTestRunner::class)
@Config(shadows = [PublishMultimediaActivityTest.ShadowVideoDecoder::class])
class PublishMultimediaActivityTest {

    /** The host's video decoder: a device decodes the picked file's first frame; here a non-empty file gives a grey one. */
    @Implements(MediaMetadataRetriever::class)
    class ShadowVideoDecoder : ShadowMediaMetadataRetriever() {
        /**
         * Remembers the path given to setDataSource so getFrameAtTime can look at the file later.
         */
        private var path: String? = null

        @Implementation
        override fun setDataSource(path: String) {
            this.path = path
            super.setDataSource(path)
        }

        /**
         * The shadow's own frame is preferred. Only when it has none does a non-empty file get a
         * 32 by 48 grey bitmap; an empty or absent file gives null.
         */
        @Implementation
        override fun getFrameAtTime(timeUs: Long, option: Int): Bitmap? = super.getFrameAtTime(timeUs, option)
                ?: if (File(path ?: "").length() > 0) Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) } else null
    }

    /**
     * 204800 bytes of 0 to 250 repeating. Reversed, the array starts with 234 instead of 0, so a
     * second upload of the reversed bytes is told apart from the first.
     */
    private val video = ByteArray(200 * 1024) { (it % 251).toByte() }

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }

    /** Logs [userId] in and starts the app on the main screen. */
    private fun start(userId: String): MainActivity {
        AppHost.logIn(userId)
        // Storage permissions are granted before launch; the tests then expect the album choice to
        // reach the system pick intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        AppHost.launch()
        return AppHost.run(3500) as MainActivity
    }

    /** The main screen's publish tab, then "from the album" in the publish choices. */
    private fun albumFromMain(userId: String) = album(start(userId))

    private fun album(main: MainActivity) {
        main.findViewById<RadioButton>(R.id.main_tab_publish).performClick()
        // selectDialog is read through ?. and compared to true, so the wait tolerates the dialog
        // not existing yet.
        assertTrue(AppHost.await { main.selectDialog?.isShowing == true })
        main.selectDialog!!.findViewById<View>(R.id.publish_multimedia_album).performClick()
    }

    /** The test plays the album picker: it hands back a video file; returns the publish form the upload leads to. */
    private fun pickVideo(): PublishMultimediaActivity {
        assertTrue(AppHost.await { AppHost.systemIntents.any { it.action == Intent.ACTION_PICK } })
        // The picked file is written fresh each time, so its bytes always equal video when the
        // upload is compared.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked.mp4").apply { writeBytes(video) }
        AppHost.answer(AppHost.systemIntents.first { it.action == Intent.ACTION_PICK }, Activity.RESULT_OK,
                Intent().setData(Uri.fromFile(file)))
        assertTrue(AppHost.await { AppHost.top() is PublishMultimediaActivity })
        val form = AppHost.top() as PublishMultimediaActivity
        // The uploaded object must match the picked bytes exactly. The cover object only has to be
        // non-empty, since it comes from the decoder's frame.
        assertArrayEquals(video, ApiServer.state().`object`(form.mediaUrl!!.substringAfterLast('/')))
        assertTrue(ApiServer.state().`object`(form.mediaCoverUrl!!.substringAfterLast('/'))!!.isNotEmpty())
        return form
    }

    private fun publishForm(): PublishMultimediaActivity {
        albumFromMain("1")
        return pickVideo()
    }

    /** Types the given values on the price dialog's own key pad (an empty value leaves its field as it is). */
    private fun setPrice(form: PublishMultimediaActivity, price: String, postage: String, stock: String) {
        form.findViewById<View>(R.id.setting_price).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Keys are rows of this RecyclerView, and the wait for the "0" row makes sure the pad is
        // filled before any key is clicked.
        val keys = dialog.findViewById<RecyclerView>(R.id.input_key_board_list)
        assertTrue(AppHost.await { has(keys, "0") })
        for ((field, value) in listOf(R.id.sells_price to price, R.id.postage to postage, R.id.inventory to stock)) {
            // Each field gets focus before its keys are clicked. That is how the pad knows where
            // the digits go; the order is price, postage, stock.
            dialog.findViewById<View>(field).requestFocus()
            value.forEach { clickRow(keys, it.toString()) }
        }
        dialog.findViewById<View>(R.id.input_finish).performClick()
    }

    /** Clicks the list row (of a RecyclerView under [root]) that shows [text]. */
    private fun clickRow(root: View, text: String) {
        var row: View = AppHost.text(root, text)
        // The climb stops at the direct child of the RecyclerView, which is the clickable item. If
        // the text is not inside a RecyclerView, the climb reaches a parent that is not a View and
        // the cast throws.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    /** Removes the form's video through its delete button and the confirm row. */
    private fun removeVideo(form: PublishMultimediaActivity) {
        form.findViewById<View>(R.id.media_delete).performClick()
        val confirm = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppHost.await { has(confirm, "确认移除视频?") })
        clickRow(confirm, "确认移除视频?")
        // Removal is done once the select button shows again in place of the video.
        assertTrue(AppHost.await { form.findViewById<View>(R.id.select).isShown })
    }

    /**
     * Only shown TextViews whose whole text matches count, so hidden pages of a pager do not
     * satisfy a wait.
     */
    private fun has(root: View, text: String) = AppHost.views(root) { it is TextView && it.isShown && it.text.toString() == text }.isNotEmpty()

    private fun productions() = ApiServer.state().table("productions")

    @Test
    fun aVideoFromTheAlbumIsPublishedIntoACircleAndShowsInTheSameCityFeed() {
        val form = publishForm()
        form.findViewById<View>(R.id.modify_cover).performClick()
        val coverChoices = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppHost.await { has(coverChoices, "从手机相册选择") })
        clickRow(coverChoices, "从手机相册选择")
        assertTrue(AppHost.await { AppHost.systemIntents.any { it.action == Intent.ACTION_PICK } })
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "cover.png")
        FileOutputStream(picture).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        AppHost.answer(AppHost.systemIntents.first { it.action == Intent.ACTION_PICK }, Activity.RESULT_OK,
                Intent().setData(Uri.fromFile(picture)))
        // Picking a cover picture must upload it under a new URL that differs from the decoded
        // frame's.
        assertTrue(AppHost.await { form.corverUrl != form.mediaCoverUrl })
        assertTrue(ApiServer.state().`object`(form.corverUrl!!.substringAfterLast('/'))!!.isNotEmpty())

        form.findViewById<View>(R.id.media_cover).performClick()
        // The value returned by AppHost.run is cast to the player screen the cover click must
        // open. The player must get the form's video URL.
        val player = AppHost.run(300) as MediaPlayer3Activity
        assertEquals(form.mediaUrl, player.mediaUrl)
        player.finish()

        form.findViewById<EditText>(R.id.media_desc).setText("手工陶瓷碗")
        setPrice(form, "25", "8", "3")
        // 25 typed on the pad is shown as "¥ 25".
        assertEquals("¥ 25", form.findViewById<TextView>(R.id.setting_price).text.toString())

        form.findViewById<View>(R.id.business_time_layout).performClick()
        val validTime = AppHost.run(300) as PublishSelectValidTimeActivity
        clickRow(validTime.window.decorView, "1小时")
        validTime.findViewById<View>(R.id.publish_media).performClick()
        // The label is read without waiting, so returning from the valid-time screen must update
        // the form at once.
        assertEquals("1小时", form.findViewById<TextView>(R.id.business_time_label).text.toString())

        form.findViewById<View>(R.id.circle_layout).performClick()
        val picker = AppHost.run(300) as PublishSearchMarketCircleActivity
        assertTrue(AppHost.await { has(picker.window.decorView, "竹木手作") })
        clickRow(picker.window.decorView, "竹木手作")
        // Picking a circle finishes the picker and writes the circle's name on the form.
        assertTrue(picker.isFinishing)
        assertEquals("竹木手作", form.findViewById<TextView>(R.id.circle_name).text.toString())

        form.findViewById<View>(R.id.publish_media).performClick()
        assertTrue(AppHost.await { AppHost.top() is PublishMultimediaSuccessActivity })
        val success = AppHost.top()!!
        assertEquals("手工陶瓷碗", success.findViewById<TextView>(R.id.production_title).text.toString())
        // The success screen shows the typed description and a share grid of 4 entries.
        assertEquals(4, success.findViewById<android.widget.GridView>(R.id.share_tab).adapter.count)

        // the circle's page and the published list read these rows
        val row = productions().single { it.get("videoDetails").asString == "手工陶瓷碗" }
        val expected = mapOf("userId" to "1", "circleId" to "301", "userCity" to "杭州市", "videoPrice" to "2500",
                "videoFreight" to "800", "videoInventory" to "3", "survivalTime" to "2", "videoUrl" to form.mediaUrl, "videoSurface" to form.corverUrl)
        // Mapping the expected keys over the row compares all fields in one assertion. Prices are
        // stored as the typed amount times 100 (25 gives 2500, 8 gives 800), and the one-hour
        // choice is stored as "2". The surface is the replaced cover, not the decoded frame.
        assertEquals(expected, expected.mapValues { row.get(it.key).asString })

        success.finish()
        val main = AppHost.run(300) as MainActivity
        // Page 1 of the main pager holds the same-city fragment, which must list the new
        // production.
        main.findViewById<ViewPager>(com.base.app.R.id.viewPager).currentItem = 1
        val sameCity = main.supportFragmentManager.fragments.filterIsInstance<IndexSameCityProductionsFragment>().single().view!!
        assertTrue(AppHost.await { has(sameCity, "手工陶瓷碗") })
    }

    @Test
    fun withoutABoundPhoneThePublishChoiceLeadsToBindingOneThenTheAlbumOpens() {
        val main = start("3")
        album(main)
        // User 3 is expected to have no bound phone, so the album choice opens the binding screen
        // in bind mode for that user id, and no pick intent is sent yet.
        assertTrue(AppHost.await { AppHost.top() is WalletModifyPhoneActivity })
        val bind = AppHost.top() as WalletModifyPhoneActivity
        assertTrue(bind.isBindPhone)
        assertEquals("3", bind.intent.getStringExtra("user_id"))
        assertTrue(AppHost.systemIntents.isEmpty())

        bind.findViewById<BaseWidgetOperatorInput>(R.id.phone).inputWidget.setText("13800000033")
        bind.findViewById<BaseWidgetOperatorInput>(R.id.vertification).vertificationTextView.performClick()
        assertTrue(AppHost.await { ApiServer.state().find("codes", "phone", "13800000033") != null })
        bind.findViewById<BaseWidgetOperatorInput>(R.id.vertification).inputWidget
                .setText(ApiServer.state().find("codes", "phone", "13800000033")!!.get("code").asString)
        bind.findViewById<View>(R.id.reset).performClick()
        // Once the phone is bound, control returns to the main screen, and the same album choice
        // now reaches the picker.
        assertTrue(AppHost.await { AppHost.top() === main })
        album(main)
        assertTrue(AppHost.await { AppHost.systemIntents.any { it.action == Intent.ACTION_PICK } })
    }

    @Test
    fun participateOnACirclesPageBringsThatCircleToTheForm() {
        start("1")
        // The circle page is opened straight through its route with the id and name extras, not
        // through a list.
        BARouter.build("/market/activity/marketCircleDetail").withString("market_circle_id", "301")
                .withString("market_circle_name", "竹木手作").navigation()
        val circlePage = AppHost.run(300) as MarketCircleDetailActivity
        circlePage.findViewById<View>(R.id.participation).performClick()
        assertTrue(AppHost.await { circlePage.selectDialog?.isShowing == true })
        circlePage.selectDialog!!.findViewById<View>(R.id.publish_multimedia_album).performClick()
        val form = pickVideo()
        assertEquals("竹木手作", form.findViewById<TextView>(R.id.circle_name).text.toString())
        // The circle from the page the flow started on must reach the form both as a name and as
        // an id.
        assertEquals("301", form.marketCircleId)
    }

    @Test
    fun aCircleCreatedFromThePickerIsTakenByThePublish() {
        val form = publishForm()
        form.findViewById<EditText>(R.id.media_desc).setText("柴烧茶盏")
        // The postage is left empty, so that field keeps whatever value it had.
        setPrice(form, "30", "", "1")
        form.findViewById<View>(R.id.circle_layout).performClick()
        val picker = AppHost.run(300) as PublishSearchMarketCircleActivity
        assertTrue(AppHost.await { has(picker.window.decorView, "竹木手作") })
        picker.findViewById<View>(R.id.circle_search_layout).performClick()
        picker.findViewById<EditText>(R.id.circle_search_input_content).setText("柴烧")
        // Typing a keyword with no matching circle must show exactly one visible create button.
        // Hidden copies in other rows are filtered out by isShown.
        assertTrue(AppHost.await { AppHost.views(picker.window.decorView) { it.id == R.id.create_market && it.isShown }.size == 1 })
        AppHost.views(picker.window.decorView) { it.id == R.id.create_market && it.isShown }.single().performClick()

        val create = AppHost.run(300) as CreateMarketCircleActivity
        // The create screen starts with the searched keyword as the circle name.
        assertEquals("柴烧", create.findViewById<EditText>(R.id.create_circle_name).text.toString())
        create.findViewById<EditText>(R.id.create_circle_desc).setText("柴窑烧制的器物")
        create.findViewById<View>(R.id.create_circle_submit).performClick()
        // Submitting returns straight to the form and finishes the picker under it, so the user
        // never lands back on the search.
        assertTrue(AppHost.await { AppHost.top() === form })
        assertTrue(picker.isFinishing)
        assertEquals("柴烧", form.findViewById<TextView>(R.id.circle_name).text.toString())
        val circle = ApiServer.state().find("circles", "xuTitle", "柴烧")!!
        val circleId = circle.get("id").asString
        assertEquals("1", circle.get("xuCreateUser").asString)
        assertEquals("柴窑烧制的器物", circle.get("xuDetail").asString)
        // Creating a circle must also make its creator a member, and the new circle's id must be
        // the one the production is filed under.
        assertTrue(ApiServer.state().table("circle_members").any {
            it.get("circleid").asString == circleId && it.get("userid").asString == "1" })

        form.findViewById<View>(R.id.publish_media).performClick()
        assertTrue(AppHost.await { AppHost.top() is PublishMultimediaSuccessActivity })
        assertEquals(circleId, productions().single { it.get("videoDetails").asString == "柴烧茶盏" }.get("circleId").asString)
    }

    @Test
    fun aVideoPickedAgainWhileEditingAProductionReplacesItsVideo() {
        val first = publishForm()
        // A production built by hand stands for one being edited. It reuses the first upload's
        // URLs so the form starts with a stored video.
        val production = PublishedTreasure().apply {
            id = "104"; videoUrl = first.mediaUrl; videoSurface = first.mediaCoverUrl
            videoPrice = "2500"; videoFreight = "800"; inventory = "1"; desc = "木质书签"
        }
        first.finish()
        // The production is passed as a serializable extra under "production_detail"; the form
        // then shows its video URL.
        BARouter.build("/publish/activity/publishMultimedia").withSerializable("production_detail", production).navigation()
        val form = AppHost.run(300) as PublishMultimediaActivity
        assertEquals(production.videoUrl, form.mediaUrl)

        removeVideo(form)
        form.findViewById<View>(R.id.select).performClick()
        assertTrue(AppHost.await { form.selectDialog?.isShowing == true })
        form.selectDialog!!.findViewById<View>(R.id.publish_multimedia_album).performClick()
        assertTrue(AppHost.await { AppHost.systemIntents.any { it.action == Intent.ACTION_PICK } })
        val again = File(RuntimeEnvironment.getApplication().cacheDir, "again.mp4").apply { writeBytes(video.reversedArray()) }
        AppHost.answer(AppHost.systemIntents.first { it.action == Intent.ACTION_PICK }, Activity.RESULT_OK,
                Intent().setData(Uri.fromFile(again)))
        // The wait ends only when a new, non-empty URL has replaced the old one, because the URL
        // is cleared by the removal first.
        assertTrue(AppHost.await { !form.mediaUrl.isNullOrEmpty() && form.mediaUrl != production.videoUrl })
        assertArrayEquals(video.reversedArray(), ApiServer.state().`object`(form.mediaUrl!!.substringAfterLast('/')))
        // Replacing the video keeps the description the production came with.
        assertEquals("木质书签", form.findViewById<TextView>(R.id.media_desc).text.toString())
    }

    @Test
    fun anEmptyPriceAndARemovedVideoAreRefused() {
        val form = publishForm()
        val count = productions().size
        setPrice(form, "", "8", "1")
        form.findViewById<View>(R.id.publish_media).performClick()
        // Read without waiting: an empty price is refused at once, with the toast that asks for
        // both video and price.
        assertEquals("请先添加视频并设置价格", AppHost.toast())

        val key = form.mediaUrl!!.substringAfterLast('/')
        removeVideo(form)
        // Removing the video also deletes its uploaded object from the stub server.
        assertNull(ApiServer.state().`object`(key))
        setPrice(form, "25", "", "")
        form.findViewById<View>(R.id.publish_media).performClick()
        assertTrue(AppHost.await { AppHost.toast() == "请先添加视频" })
        // Neither refused attempt adds a production, and the form stays on top.
        assertEquals(count, productions().size)
        assertTrue(AppHost.top() === form)
    }
}
