/*
 * Drives the IM chat end to end under Robolectric. Each test logs in user 1 and connects other
 * users as raw WebSocket peers to the IM server that AppHost starts. Chats are opened through the
 * IMClentService route. Peers keep every JSON frame they receive and can send text frames. Tests
 * can therefore check what the app sent, the rows in the chat's RecyclerView, what MessageReqImpl
 * stored, and the message tab's last text and unread badge. The cases cover text with emoji,
 * background notifications and unread counts, product and order cards, empty input and
 * conversation order.
 */
package com.ixvinix.im.activity

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvinix.im.R
import com.ixvinix.im.conn.IMClentService
import com.ixvinix.im.conn.IMClient
import com.ixvinix.im.database.MessageReqImpl
import com.ixvinix.im.fragment.chat.IMChatRoomFragment
import com.ixvinix.im.model.IMChatBeforeBusiness
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketFactory
import com.ixvinix.orders.activity.OrderDetailActivity
import com.zalrelin.contact.time.activity.MainActivity
import com.zalrelin.contact.time.activity.detail.ProjectDetailOnList3Activity
import com.zalrelin.contact.time.fragment.home.MessageFragment
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ApiServer
import java.util.concurrent.CopyOnWriteArrayList

/** The chat: opened from a production with its card, sending with emoji, replies, unread counts, notification. */
@RunWith(AppTestRunner::class)
class IMChatRoomActivityTest {

    /** The other user: a plain WebSocket client on the IM stand-in, keeping every frame it receives. */
    private class Peer(val id: String) {
        /**
         * Written by the socket's listener thread and read by the test thread; a copy-on-write
         * list avoids concurrent modification.
         */
        val frames = CopyOnWriteArrayList<JsonObject>()
        /**
         * The system property is a format string filled with the peer id. connect() blocks until
         * the handshake completes.
         */
        val socket: WebSocket = WebSocketFactory().createSocket(String.format(System.getProperty("app.im.url"), id))
                .addListener(object : WebSocketAdapter() {
                    override fun onTextMessage(websocket: WebSocket, text: String) {
                        frames.add(JsonParser.parseString(text).asJsonObject)
                    }
                }).connect()

        /**
         * Sends a type "0" text frame. The user id is "10000" plus the peer id, so peer "2"
         * becomes "100002", the uid the tests pass to onChat. at defaults to now; explicit values
         * set conversation order.
         */
        fun say(to: String, text: String, at: Long = System.currentTimeMillis()) = socket.sendText(
                """{"from":"$id","to":"$to","message":{"type":"0","timestamp":$at,"content":{"text":"$text"},""" +
                        """"user":{"userid":"10000$id","name":"周远","avatar":""}}}""")
    }

    private val peers = ArrayList<Peer>()

    @Before
    fun seed() {
        // Starts the servers and resets the API state before every test, so each test begins from
        // the same server data.
        AppHost.startServers()
        ApiServer.state().reset()
    }

    @After
    fun close() = peers.forEach { it.socket.disconnect() }

    private fun peer(id: String) = Peer(id).also { peers.add(it) }

    private fun start(): MainActivity {
        AppHost.launch()
        // AppHost.run(3500) must leave MainActivity on top, or the cast fails.
        return AppHost.run(3500) as MainActivity
    }

    /** What the production screen's chat button does for production 102 of user 2 (周远). */
    private fun chatFromProduction() {
        // goodsId "102" is the id the chat later sends in the card frame and passes to the
        // production screen.
        val card = IMChatBeforeBusiness()
        card.belongToUid = "2"
        card.goodsId = "102"
        card.goodsImage = ""
        card.title = "手绘帆布包"
        card.price = "1500"
        card.freight = "800"
        (ARouter.getInstance().build("/im/activity/IMClientService").navigation() as IMClentService)
                .onChat("2", "", "周远", "100002", card)
    }

    /**
     * Waits for the chat activity, then expects exactly one IMChatRoomFragment in it.
     */
    private fun chatRoom(): IMChatRoomFragment {
        assertTrue(AppHost.await { AppHost.top() is IMChatRoomActivity })
        return (AppHost.top() as IMChatRoomActivity).supportFragmentManager.fragments
                .filterIsInstance<IMChatRoomFragment>().single()
    }

    private fun rows(chat: IMChatRoomFragment) = chat.view!!.findViewById<RecyclerView>(R.id.im_chat_message)

    /** The texts of the chat's rows of one view type (1 received, 2 sent, 4 product card). */
    private fun rowTexts(chat: IMChatRoomFragment, type: Int, id: Int): List<CharSequence> {
        // Reads only the rows laid out as children, not adapter items that are off screen.
        val list = rows(chat)
        return (0 until list.childCount).map { list.getChildAt(it) }
                .filter { list.getChildViewHolder(it).itemViewType == type }
                .map { it.findViewById<TextView>(id).text }
    }

    /**
     * Product-card frames carry content.newType, so this keeps only the plain text frames.
     */
    private fun textFrames(peer: Peer) = peer.frames.filter { it["message"].asJsonObject["content"].asJsonObject["newType"] == null }

    /**
     * Both orderings of the two ids are passed. The first test shows the result holds sent and
     * received messages alike.
     */
    private fun stored(me: String, other: String) =
            MessageReqImpl.selectMessages(RuntimeEnvironment.getApplication(), arrayOf(me, other, other, me))

    private fun messageTab(main: MainActivity): View {
        main.findViewById<RadioButton>(com.zalrelin.contact.time.R.id.main_tab_message).performClick()
        // Expects exactly one MessageFragment once the tab is clicked.
        return main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single().view!!
    }

    /** The unread dot inside the conversation row's BadgesView. */
    private fun badgeShown(tab: View) = AppHost.views(tab) { it.id == com.aldenex.lib.R.id.badgeview }.single().isShown

    /**
     * An emoji token counts as rendered only when the text carries an ImageSpan.
     */
    private fun hasEmoji(text: CharSequence) = text is Spanned && text.getSpans(0, text.length, ImageSpan::class.java).isNotEmpty()

    /**
     * Sends text with emoji from a production chat, gets a reply, and checks the frames, rows,
     * storage and message tab.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi") // a phone's screen, tall enough for the emoji panel's 654 px
    fun chatFromAProductionSendsTextWithEmojiAndShowsTheReply() {
        AppHost.logIn("1")
        val zhou = peer("2")
        val main = start()
        chatFromProduction()
        val chat = chatRoom()
        val root = chat.view!!
        // Opening from a production sends the product card first, so one frame arrives before any
        // typing.
        assertTrue(AppHost.await { zhou.frames.size == 1 })

        val input = root.findViewById<EditText>(R.id.detail_input)
        input.requestFocus()
        input.setText("你好")
        // Emoji go in at the cursor, so the cursor must sit after the typed text.
        input.setSelection(input.length()) // where typing leaves the cursor
        root.findViewById<View>(R.id.emoji_selector).performClick()
        AppHost.run(500)
        // the first page of the emoji pager: 20 emojis and the delete cell
        val page = AppHost.views(root) { it.id == R.id.recyclerView && it.isShown }.first()
        assertEquals(20, AppHost.views(page) { it.id == R.id.emoji_parent }.size)
        // Cell 11 inserts the token "[微笑]", as text carrying an image span.
        AppHost.views(page) { it.id == R.id.emoji_parent }[11].performClick()
        assertEquals("你好[微笑]", input.text.toString())
        assertTrue(hasEmoji(input.text))
        // Delete removes the whole emoji token at once, not a single character.
        AppHost.views(page) { it.id == R.id.emoji_clear }.single().performClick()
        assertEquals("你好", input.text.toString())
        // Cell 0 inserts "[亲亲]", which is what gets sent.
        AppHost.views(page) { it.id == R.id.emoji_parent }[0].performClick()
        root.findViewById<View>(R.id.detail_send).performClick()

        assertTrue(AppHost.await { textFrames(zhou).isNotEmpty() })
        // Extra looper time lets the sent row and the cleared input settle after the frame
        // arrives.
        AppHost.run(300)
        val frame = textFrames(zhou).single()
        assertEquals("1", frame["from"].asString)
        assertEquals("2", frame["to"].asString)
        // The frame carries the token text, not an image, so the receiver can render it.
        assertEquals("你好[亲亲]", frame["message"].asJsonObject["content"].asJsonObject["text"].asString)
        // Type 2 rows are sent messages, and this is the only one.
        assertEquals(listOf("你好[亲亲]"), rowTexts(chat, 2, R.id.message_text).map { it.toString() })
        assertEquals("", input.text.toString())

        zhou.say("1", "在的[微笑]")
        assertTrue(AppHost.await { rowTexts(chat, 1, R.id.message_text).any { it.toString() == "在的[微笑]" } })
        assertTrue(hasEmoji(rowTexts(chat, 1, R.id.message_text).single()))
        // Storage holds the card first, read from content.detail, then the sent text and then the
        // received text.
        assertEquals(listOf("手绘帆布包", "你好[亲亲]", "在的[微笑]"), stored("1", "2").map { it.message?.content?.detail?.takeIf { d -> d.isNotEmpty() } ?: it.message?.content?.text })

        chat.activity!!.onBackPressed()
        val tab = messageTab(main)
        assertTrue(AppHost.await { AppHost.views(tab) { it is TextView && it.text.toString() == "在的[微笑]" }.isNotEmpty() })
        // No unread dot, because the reply arrived while its chat was open.
        assertFalse(badgeShown(tab))
    }

    /**
     * A reply received while the app is in the background posts a notification and shows an unread
     * dot. The test then opens the chat from the list and from the notification.
     */
    @Test
    fun aReplyWhileTheChatIsClosedCountsUnreadAndNotifiesUntilTheChatIsOpened() {
        AppHost.logIn("1")
        val zhou = peer("2")
        val main = start()
        val tab = messageTab(main)
        val app = RuntimeEnvironment.getApplication()
        val activities = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        // Marks the app's process as cached, so the app counts as in the background and incoming
        // messages post notifications.
        val leaveTheApp = {
            activities.setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName, 1, null).apply {
                importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
            }))
        }
        leaveTheApp()

        zhou.say("1", "还在吗")
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertTrue(AppHost.await { notifications.allNotifications.isNotEmpty() })
        val notification = notifications.getNotification(2)
        // The title extra is the sender's name, and the text extra is the message.
        assertEquals("周远", notification.extras.getCharSequence("android.title").toString())
        assertEquals("还在吗", notification.extras.getCharSequence("android.text").toString())
        assertTrue(AppHost.await { AppHost.views(tab) { it is TextView && it.text.toString() == "还在吗" }.isNotEmpty() })
        // The reply came with no chat open, so the conversation row shows the unread dot.
        assertTrue(badgeShown(tab))

        // Tapping the conversation row opens the chat with that user.
        AppHost.views(tab) { it.id == com.zalrelin.contact.time.R.id.attention_layout }.single().performClick()
        val chat = chatRoom()
        assertTrue(AppHost.await { rowTexts(chat, 1, R.id.message_text).map { it.toString() } == listOf("还在吗") })
        chat.activity!!.onBackPressed()
        AppHost.run(500)
        // Reading the chat and going back clears the dot.
        assertTrue(AppHost.await { !badgeShown(tab) })

        // away again: the next reply's notification opens the chat, and its back arrow returns to the same main screen
        leaveTheApp()
        zhou.say("1", "我先把手镯包好了")
        assertTrue(AppHost.await { notifications.allNotifications.any { it.extras.getCharSequence("android.text").toString() == "我先把手镯包好了" } })
        // Firing the notification's PendingIntent opens the chat directly.
        notifications.getNotification(2).contentIntent.send()
        val fromNotification = chatRoom()
        // The chat lists both received messages; the earlier one is loaded from storage.
        assertTrue(AppHost.await { rowTexts(fromNotification, 1, R.id.message_text).map { it.toString() } == listOf("还在吗", "我先把手镯包好了") })
        // The toolbar's only ImageButton is its navigation arrow. The check with === requires the
        // same MainActivity instance back on top, not a new one.
        AppHost.views(fromNotification.view!!.findViewById(R.id.toolbar)) { it is ImageButton }.single().performClick()
        assertTrue(AppHost.await { AppHost.top() === main })
    }

    /**
     * The product card is sent only once per conversation, and clicking it opens the production
     * screen.
     */
    @Test
    fun theProductCardIsSentOnceAndOpensTheProduction() {
        AppHost.logIn("1")
        val zhou = peer("2")
        start()
        chatFromProduction()
        var chat = chatRoom()
        AppHost.run(500)
        // Type 4 rows are product cards showing the card's title.
        assertTrue(AppHost.await { rowTexts(chat, 4, R.id.message_pobj_name).map { it.toString() } == listOf("手绘帆布包") })
        assertTrue(AppHost.await { zhou.frames.size == 1 })
        val content = zhou.frames[0]["message"].asJsonObject["content"].asJsonObject
        assertEquals("102", content["goodsId"].asString)
        // newType "1" marks the frame as a product card, and the goods id travels with it.
        assertEquals("1", content["newType"].asString)
        chat.activity!!.onBackPressed()

        // Opening the same production's chat again must not send a second card.
        chatFromProduction()
        AppHost.run(1000)
        chat = chatRoom()
        assertTrue(AppHost.await { rowTexts(chat, 4, R.id.message_pobj_name).size == 1 })
        // Still only the one frame from the first opening.
        assertEquals(1, zhou.frames.size)

        val list = rows(chat)
        (0 until list.childCount).map { list.getChildAt(it) }.single { list.getChildViewHolder(it).itemViewType == 4 }.performClick()
        // Robolectric records the intent of the activity the click started.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ProjectDetailOnList3Activity::class.java.name, started.component!!.className)
        assertEquals("102", started.getStringExtra("production_id"))
    }

    @Test
    fun anOrderCardShowsItsStatusAndOpensTheOrder() {
        AppHost.logIn("1")
        val zhou = peer("2")
        start()
        // A type "2" frame carries an order. It arrives before any chat is open, so it is only
        // stored.
        zhou.socket.sendText("""{"from":"2","to":"1","message":{"type":"2","timestamp":${System.currentTimeMillis()},""" +
                """"content":{"orderID":"T1001","orderStatus":"3.2"},"user":{"userid":"100002","name":"周远","avatar":""}}}""")
        assertTrue(AppHost.await { stored("1", "2").size == 1 })
        (ARouter.getInstance().build("/im/activity/IMClientService").navigation() as IMClentService).onChat("2", "", "周远", "100002")
        val chat = chatRoom()
        // Type 3 rows are order cards; the raw status "3.2" appears as its status text.
        assertTrue(AppHost.await { rowTexts(chat, 3, R.id.message_order_main_status).map { it.toString() } == listOf("卖家已发货，待收货") })

        AppHost.views(chat.view!!) { it.id == R.id.message_scan_order }.single().performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, started.component!!.className)
        // The order id and raw status are passed on unchanged as extras.
        assertEquals("T1001", started.getStringExtra("order_trade_sn"))
        assertEquals("3.2", started.getStringExtra("order_status"))
    }

    @Test
    fun anEmptyInputSendsNothing() {
        AppHost.logIn("1")
        val zhou = peer("2")
        start()
        (ARouter.getInstance().build("/im/activity/IMClientService").navigation() as IMClentService).onChat("2")
        val root = chatRoom().view!!
        root.findViewById<EditText>(R.id.detail_input).setText("   ")
        val send = root.findViewById<View>(R.id.detail_send)
        // Input that is only spaces leaves the send button disabled.
        assertFalse(send.isEnabled)
        val now = SystemClock.uptimeMillis()
        // Uses raw touch events because performClick calls the listener even on a disabled view,
        // while a disabled view ignores touches.
        send.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        send.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        AppHost.run(1000)
        assertTrue(zhou.frames.isEmpty())
        // Nothing reached the peer and nothing was stored.
        assertTrue(stored("1", "2").isEmpty())
    }

    @Test
    fun theStoreOrdersConversationsNewestFirstAndCountsUnreadUntilMarkedRead() {
        AppHost.logIn("1")
        val zhou = peer("2")
        val wu = peer("4")
        start()
        val now = System.currentTimeMillis()
        // Explicit timestamps 3, 2 and 1 s before now fix each message's time, whatever order the
        // messages arrive in.
        zhou.say("1", "第一句", now - 3000)
        wu.say("1", "你好", now - 2000)
        zhou.say("1", "第二句", now - 1000)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(AppHost.await { stored("1", "2").size == 2 && stored("1", "4").size == 1 })
        val client = IMClient.init(app)!!

        fun conversations(): List<Pair<String?, Long?>> {
            var loaded = false
            // The list loads asynchronously; the Runnable marks completion before the query runs.
            client.getAllConversationList(Runnable { loaded = true })
            assertTrue(AppHost.await { loaded })
            return client.queryChatConversation("1").map { it.msgUserContent to it.msgUnreadCount }
        }
        // Newest last message comes first: user 2's at now - 1000 with 2 unread, then user 4's at
        // now - 2000 with 1 unread.
        assertEquals(listOf("第二句" to 2L, "你好" to 1L), conversations())

        // Marks the conversation between users 1 and 2 as read.
        com.ixvinix.im.database.SQLiteImpl.updateMessageToRead(app, "1", "2")
        wu.say("1", "在吗", now)
        assertTrue(AppHost.await { stored("1", "4").size == 2 })
        // User 4's new message at now moves that conversation ahead, with counts of 2 and 0.
        assertEquals(listOf("在吗" to 2L, "第二句" to 0L), conversations())
        // The total unread over all conversations is 2 + 0.
        assertEquals(2L, MessageReqImpl.selectAllUnreadMessageCount(app))
    }
}
