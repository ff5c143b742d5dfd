/*
 * Keeps one WebSocket chat client per process and routes its status through a single handler
 * thread. Connect, disconnect and send run on executor threads and post integer codes to
 * ServiceHandler. The handler updates the shared online flag, stores sent and received messages
 * through SQLiteImpl, and broadcasts an Intent carrying the code. After a failure or drop it
 * reconnects unless disconn() was called. Conversation summaries and message history are first
 * loaded from the database into the companion lists on the main thread; queryChatConversation and
 * queryChatMessage then filter those lists in memory, and each stored incoming message also raises
 * a notification that opens the chat room.
 */
package com.ixvinix.im.conn

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.base.app.model.UserInfo
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.base.app.util.BToast
import com.ixvinix.im.R
import com.ixvinix.im.activity.IMChatRoomActivity
import com.ixvinix.im.database.MessageReqImpl
import com.ixvinix.im.database.SQLiteImpl
import com.ixvinix.im.listener.WebSocketListener
import com.ixvinix.im.model.IMChatBeforeBusiness
import com.ixvinix.im.model.IMMessageOverall
import com.ixvinix.im.model.IndexMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravovio.shougong.util.kotlin.emoji.EmojiUtils
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketFactory
import com.aldenex.lib.utils.Executors
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.utils.StringUtil

import java.io.IOException

/**
 * 客户端对外api接口类
 */
class IMClient(context: Context?) {

    companion object {
        /**
         * Action of every status broadcast and of the filter in setMessageReceiveListener;
         * sendNotification also uses it as the notification channel id.
         */
        const val ACTION = "im.chat.message.msgReceiver"//消息广播taction
        /**
         * Passed to setFrameQueueSize when each socket is created.
         */
        private const val FRAME_QUEUE_SIZE = 5//frame队列大小
        /**
         * Connection timeout in milliseconds, given to createSocket.
         */
        private const val CONNECT_TIMEOUT = 5000//连接超时时间
        private const val IS_TEST_URL = false
        private const val DEF_RELEASE_URL =
            "ws://203.0.113.10:8088/websocket/websocket?user=%s"//默认正式服连接服务器地址
        private const val DEF_TEST_URL =
            "ws://ws.test.example/websocket?user=%s"//默认测试服连接服务器地址

        /**
         * Format string whose single %s receives the user id in conn(uid, delay); when the
         * app.im.url system property is set, it replaces this value.
         */
        private val DEF_URL = if (IS_TEST_URL) DEF_TEST_URL else DEF_RELEASE_URL//默认连接服务器地址

        @SuppressLint("StaticFieldLeak")
        var mContext: Context? = null
        /**
         * Created together with the client; every status code is posted here and handled on the
         * IMMessageThread looper.
         */
        private var connHandler: ServiceHandler? = null//连接服务器消息事件管理handler
        var imClent: IMClient? = null//客户端
        private var looper: Looper? = null//消息事件管理器

        /**
         * Online flag shared by all instances. Only code 2 sets it true; codes 0, 1 and 4 and
         * disconn() set it false. While it is true, conn(uid, delay) opens nothing.
         */
        var chatOnLine: Boolean = false//判断是够在线
        /**
         * Full message history; getAllConversationMessage replaces it on the main thread and
         * queryChatMessage filters it.
         */
        var chatMessages = ArrayList<IMMessageOverall>()
        /**
         * Newest message per conversation; getAllConversationList replaces it on the main thread
         * and queryChatConversation reads it.
         */
        var conversationList = ArrayList<IMMessageOverall>()

        @JvmStatic
        fun init(context: Context?): IMClient? {
            // Only the first call creates the instance; later calls return it unchanged and ignore
            // their context argument.
            synchronized(javaClass) {
                if (imClent == null) {
                    imClent = IMClient(context)
                }
            }
            return imClent
        }
    }

    private lateinit var url: String//连接服务器地址
    /**
     * Replaced on each connection attempt; sendMessage and disconn act on whichever socket was
     * created last.
     */
    private var ws: WebSocket? = null//连接服务器
    @Volatile
    private var manualDisconn = false//主动断开后不自动重连
    var wsListener: WebSocketListener? = null//连接服务器监听
    var messageReceiverIntent: Intent? = null

    /**
     * Starts a dedicated thread so status handling, database writes and broadcasts run off the
     * main thread. The listener receives connHandler so that socket events are posted as the same
     * codes. The broadcast Intent is limited to this app's package.
     */
    init {
        mContext = context
        val handlerThread = HandlerThread("IMMessageThread")
        handlerThread.start()
        looper = handlerThread.looper
        connHandler = ServiceHandler(this@IMClient, looper = handlerThread.looper)
        wsListener = WebSocketListener(connHandler)
        messageReceiverIntent = Intent()
        messageReceiverIntent?.action = ACTION
        messageReceiverIntent?.setPackage(context?.packageName)
    }

    fun setOnline(onLine: Boolean) {
        chatOnLine = onLine
    }

    fun isOnLine(): Boolean {
        return chatOnLine
    }

    /**
     * 连接服务器事件处理
     */
    private class ServiceHandler(private val client: IMClient, looper: Looper) : Handler(looper) {
        /**
         * Codes are 0 connecting, 2 connected, 1 disconnected, 4 connect failed, 5 sent, 6
         * received and 7 send failed. Each case writes the code to im_chat_status on the one
         * shared Intent and broadcasts it. Extras stay on that Intent, so im_chat_message from an
         * earlier 5 or 6 is still present in later broadcasts.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    Log.e("IMClient", "正在连接")
                    client.setOnline(false)
                    client.messageReceiverIntent?.putExtra("im_chat_status", 0)
                    mContext?.sendBroadcast(client.messageReceiverIntent)
                }
                2 -> {
                    Log.e("IMClient", "连接成功")
                    client.setOnline(true)
                    client.messageReceiverIntent?.putExtra("im_chat_status", 2)
                    mContext?.sendBroadcast(client.messageReceiverIntent)
                }
                // After a failed connect the flag is false, so conn() here starts a fresh attempt
                // with zero delay, unless disconn() set manualDisconn.
                4 -> {//连接失败,重连
                    Log.e("IMClient", "连接失败")
                    client.setOnline(false)
                    client.messageReceiverIntent?.putExtra("im_chat_status", 4)
                    mContext?.sendBroadcast(client.messageReceiverIntent)
                    if (!client.manualDisconn) {
                        client.conn()
                    }
                }
                // disconn() sets manualDisconn before posting this code, so a requested disconnect
                // does not reconnect while a dropped connection does.
                1 -> {//连接断开,重连
                    Log.e("IMClient", "离线状态")
                    client.setOnline(false)
                    client.messageReceiverIntent?.putExtra("im_chat_status", 1)
                    mContext?.sendBroadcast(client.messageReceiverIntent)
                    if (!client.manualDisconn) {
                        client.conn()
                    }
                }
                // sendMessage posts this code once sendText returns. The message is stored and
                // broadcast only while online; otherwise a toast is shown and nothing is saved.
                5 -> {//发送消息
                    if (client.isOnLine()) {
                        Log.e("IMClient", "消息发送成功")
                        client.saveSendMsg(msg!!.obj.toString())
                        client.messageReceiverIntent?.putExtra("im_chat_status", 5)
                        client.messageReceiverIntent?.putExtra(
                            "im_chat_message",
                            msg.obj.toString()
                        )
                        mContext?.sendBroadcast(client.messageReceiverIntent)
                    } else {
                        Toast.makeText(mContext, "服务器连接中断", Toast.LENGTH_SHORT).show()
                    }
                }
                6 -> {//接受信息
                    Log.e("IMClient", "消息接收成功")
                    // storageMsg runs synchronously before the broadcast, so the message is in the
                    // database when receivers react. If parsing or insertion failed, the message
                    // is still broadcast.
                    client.storageMsg(msg!!.obj.toString())
                    client.messageReceiverIntent?.putExtra("im_chat_status", 6)
                    client.messageReceiverIntent?.putExtra(
                        "im_chat_message",
                        msg.obj.toString()
                    )
                    mContext?.sendBroadcast(client.messageReceiverIntent)
                }
                7 -> {//消息发送失败
                    Toast.makeText(mContext, "消息发送失败", Toast.LENGTH_SHORT).show()
                    client.messageReceiverIntent?.putExtra("im_chat_status", 7)
                    mContext?.sendBroadcast(client.messageReceiverIntent)
                    //retry conn
                    client.conn()
                }
            }
        }
    }

    /**
     * 连接服务器
     */
    fun conn() {
        val userInfo = BSPUtils.getUser(
            mContext!!
        )
        // Connects only when a stored user with a non-empty id exists; otherwise the call does
        // nothing.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.id)) {
            conn(BSPUtils.getUser(mContext!!)?.id ?: "")
        }
    }

    /**
     * 连接服务器
     */
    fun conn(uid: String) {
        conn(uid, 0)
    }

    /**
     * 连接服务器
     */
    fun conn(uid: String, delay: Long) {
        // Cleared before the online check, so calling conn after disconn re-enables automatic
        // reconnects even when no new socket is opened here.
        manualDisconn = false
        if (!isOnLine()) {
            //create conn
            Executors.create().execute {
                try {
                    // delay is in milliseconds and blocks only this executor thread; conn(uid)
                    // passes 0.
                    Thread.sleep(delay)
                    // Example: with no property set and uid abc, the %s in DEF_URL is replaced by
                    // abc.
                    url = String.format(System.getProperty("app.im.url", DEF_URL), uid)//设置app.im.url时以它为准
                    //先发"正在连接"，免得排在"连接成功"之后把在线状态改回false
                    connHandler?.obtainMessage(0)?.sendToTarget()
                    // connectAsynchronously returns at once; success, drop or failure arrives
                    // later through wsListener. createSocket errors, such as an invalid URL, land
                    // in the catch below as code 4.
                    ws =
                        WebSocketFactory().createSocket(url, CONNECT_TIMEOUT)
                            .setFrameQueueSize(FRAME_QUEUE_SIZE)
                            .setMissingCloseFrameAllowed(false)
                            .addListener(wsListener)
                            .connectAsynchronously()
                } catch (e: IOException) {
                    e.printStackTrace()
                    Log.e("IMClient", "======>" + e.message)
                    //客户端连接生成失败
                    connHandler?.obtainMessage(4)?.sendToTarget()
                }
            }

        }
    }

    /**
     * 断开连接
     */
    fun disconn() {
        // Set before the background work so that the code 1 posted below is handled without
        // reconnecting.
        manualDisconn = true
        Executors.create().execute {
            try {
                Log.e("testMI", "通信关闭")
                // With no socket created yet, nothing is posted and the online flag is left
                // unchanged.
                if (ws != null) {
                    setOnline(false)
                    ws?.disconnect()
                    connHandler?.obtainMessage(1)?.sendToTarget()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                connHandler?.obtainMessage(4)?.sendToTarget()
            }
        }
    }

    /**
     * 存储消息
     */
    private fun storageMsg(msg: String) {
        try {
            // Parses the frame as IMMessageOverall. Any exception is logged and the frame is
            // neither stored nor notified; this covers a frame of another shape or a failing
            // insert.
            val overAll =
                Gson().fromJson<IMMessageOverall>(
                    msg,
                    object : TypeToken<IMMessageOverall>() {}.type
                )
            //将消息保存到数据库
            overAll.message?.send = 0
            // The two participant ids go in both orders, to, from, from, to. The check below
            // treats a returned 0 as no earlier message; send was just set to 0, marking the
            // message as received.
            val millis = MessageReqImpl.selectMessageTimestamp(
                mContext!!,
                arrayOf(
                    overAll.to,
                    overAll.from,
                    overAll.from,
                    overAll.to
                )
            )
            // showTime is 1 when no earlier timestamp exists or when at least 600000 ms (ten
            // minutes) have passed. For example, a previous 1000000 and a new 1500000 give 0,
            // while a new 1700000 gives 1. A missing timestamp uses the current time.
            overAll.message?.showTime =
                if (millis == 0L || ((overAll.message?.timestamp ?: System.currentTimeMillis()) - millis >= 10 * 60 * 1000)) 1 else 0
            // Writes the sender's user row first, then the message, then the conversation's
            // newest-message row that getAllConversationList later reads.
            SQLiteImpl.insertFromUser(com.ixvinix.im.conn.IMClient.mContext!!, overAll)
            SQLiteImpl.insertMessage(com.ixvinix.im.conn.IMClient.mContext!!, overAll)
            //更新最近会话消息表
            SQLiteImpl.replaceNewestMessage(
                com.ixvinix.im.conn.IMClient.mContext!!,
                overAll
            )
            // Raised for every stored incoming message; in the foreground, sendNotification
            // cancels it shortly afterwards.
            sendNotification(mContext!!, overAll)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("message", "其它消息：$msg")
        }
    }

    /**
     * 保存自己发出的消息
     */
    private fun saveSendMsg(msg: String) {
        try {
            // Uses the same showTime rule as storageMsg, but writes no sender user row and raises
            // no notification. A failure shows a send-failed toast even though the text was
            // already passed to the socket.
            val overAll =
                Gson().fromJson<IMMessageOverall>(
                    msg,
                    object : TypeToken<IMMessageOverall>() {}.type
                )
            //将消息保存到数据库
            val millis = MessageReqImpl.selectMessageTimestamp(
                mContext!!,
                arrayOf(
                    overAll.to,
                    overAll.from,
                    overAll.from,
                    overAll.to
                )
            )
            overAll.message?.showTime =
                if (millis == 0L || ((overAll.message?.timestamp ?: System.currentTimeMillis()) - millis >= 10 * 60 * 1000)) 1 else 0
            SQLiteImpl.insertMessage(com.ixvinix.im.conn.IMClient.mContext!!, overAll)
            //更新最近会话消息表
            SQLiteImpl.replaceNewestMessage(
                com.ixvinix.im.conn.IMClient.mContext!!,
                overAll
            )
        } catch (e: Exception) {
            e.printStackTrace()
            BToast.show(mContext!!, "消息发送失败", false)
        }
    }

    /**
     * 开始私聊
     */
    fun startPrivateChat(targetUserId: String?) {
        // Passes empty avatar, name and number and no business payload.
        startPrivateChat(targetUserId, "", "", "")
    }

    /**
     * 开始私聊
     */
    fun startPrivateChat(
        targetUserId: String?,
        targetUserAvatar: String?,
        targetUserName: String?,
        targetUserNo: String?
    ) {
        startPrivateChat(targetUserId, targetUserAvatar, targetUserName, targetUserNo, null)
    }

    /**
     * 开始私聊
     */
    fun startPrivateChat(
        targetUserId: String?,
        targetUserAvatar: String?,
        targetUserName: String?,
        targetUserNo: String?,
        imChatBeforeBusiness: IMChatBeforeBusiness?
    ) {
        //新建当前会话用户信息
        val currentUser = UserInfo()
        // id holds the target's uid and userId holds the separate number. insertCurrentUser stores
        // this record before the chat room opens.
        currentUser.id = targetUserId
        currentUser.userName = targetUserName
        currentUser.userAvatar = targetUserAvatar
        currentUser.userId = targetUserNo
        //更新当前新建会话用户信息
        SQLiteImpl.insertCurrentUser(
            mContext!!,
            currentUser
        )

        // The route extras carry the current user from BSPUtils plus the target's uid and name.
        // The business object, possibly null, is added as a serializable extra.
        BARouter.build("/im/activity/chatRoomActivity").with(Bundle().apply {
            putSerializable("production_on_chat", imChatBeforeBusiness)
        }).withString("person_uid", BSPUtils.getUser(mContext!!)?.id)
            .withString("person_userid", BSPUtils.getUser(mContext!!)?.userId)
            .withString("person_chat_uid", targetUserId)
            .withString("person_chat_username", targetUserName)
            .withString("person_avatar", BSPUtils.getUser(mContext!!)?.userAvatar)
            .withString("person_username", BSPUtils.getUser(mContext!!)?.userName)
            .navigation()
    }

    /**
     * 传送订单消息
     */
    fun sendOrderMessage(targetUserId: String?,
                         targetUserAvatar: String?,
                         targetUserName: String?,
                         targetUserNo: String?,
                         tradeSn: String?,
                         orderStatus: String?) {
        //新建当前会话用户信息
        val currentUser = UserInfo()
        // Avatar, name and number only feed the current-user record; the message itself carries
        // just the target id.
        currentUser.id = targetUserId
        currentUser.userName = targetUserName
        currentUser.userAvatar = targetUserAvatar
        currentUser.userId = targetUserNo
        //更新当前新建会话用户信息
        SQLiteImpl.insertCurrentUser(
            mContext!!,
            currentUser
        )

        //创建消息信息
        val imMessage = IMMessageOverall()
        imMessage.from = BSPUtils.getUser(mContext!!)?.id
        imMessage.to = targetUserId
        // Each nested assignment goes through ?., so it takes effect only if IMMessageOverall()
        // creates message, user and content by default.
        imMessage.message?.user?.avatar = BSPUtils.getUser(mContext!!)?.userAvatar
        imMessage.message?.user?.name = BSPUtils.getUser(mContext!!)?.userName
        imMessage.message?.user?.userid = BSPUtils.getUser(mContext!!)?.userId
        // queryChatConversation and sendNotification show type 2 as an order reminder; send 1
        // marks an outgoing message.
        imMessage.message?.type = 2.toString()
        imMessage.message?.send = 1
        imMessage.message?.content?.orderID = tradeSn
        imMessage.message?.content?.orderStatus = orderStatus
        imMessage.message?.timestamp = System.currentTimeMillis()
        val jsonString = Gson().toJson(imMessage)
        // Sent asynchronously; saveSendMsg writes the stored copy when code 5 is handled while
        // online.
        sendMessage(jsonString)
    }

    /**
     * 聊天之前，需要发送一些与业务相关的消息
     */
    fun sendChatBeforeBusinessMessage(targetUserId: String?,
                                      businessParams: IMChatBeforeBusiness?): IMMessageOverall {
        //创建消息信息
        val imMessage = IMMessageOverall()
        imMessage.from = BSPUtils.getUser(mContext!!)?.id
        imMessage.to = targetUserId
        imMessage.message?.user?.avatar = BSPUtils.getUser(mContext!!)?.userAvatar
        imMessage.message?.user?.name = BSPUtils.getUser(mContext!!)?.userName
        imMessage.message?.user?.userid = BSPUtils.getUser(mContext!!)?.userId
        imMessage.message?.type = 0.toString()//表情、文字消息类型
        imMessage.message?.send = 1
        // The text comes from a string resource, and the goods fields carry the business payload
        // alongside newType 1.
        imMessage.message?.content?.text = mContext?.getString(R.string.im_order_message_status_not_support_by_type)
        imMessage.message?.content?.goodsId = businessParams?.goodsId
        imMessage.message?.content?.goodsImg = businessParams?.goodsImage
        imMessage.message?.content?.detail = businessParams?.title
        imMessage.message?.content?.price = businessParams?.price
        imMessage.message?.content?.freight = businessParams?.freight
        imMessage.message?.content?.newType = "1"
        imMessage.message?.timestamp = System.currentTimeMillis()
        val jsonString = Gson().toJson(imMessage)

        sendMessage(jsonString)
        // Returned right away, before the background send has run or been confirmed.
        return imMessage
    }

    /**
     * 发送消息
     */
    fun sendMessage(message: String) {
        // Runs off the caller thread: code 5 is posted after sendText returns, and code 7 if it
        // throws.
        Executors.create().execute {
            try {
                ws?.sendText(message)
                connHandler?.obtainMessage(5, message)?.sendToTarget()
            } catch (e: Exception) {
                e.printStackTrace()
                //发送失败
                connHandler?.obtainMessage(7)?.sendToTarget()
            }
        }
    }
    /**
     * 获取所有的最新消息的会话
     */
    fun getAllConversationList(onLoaded: Runnable? = null) {
        // Reads the database off the main thread and posts the results to the main looper, where
        // the list is swapped and onLoaded then runs.
        Executors.create().execute {
            val messageList = MessageReqImpl.selectNewestMessages(mContext!!)
            //读完后在主线程换入并回调（queryChatConversation在主线程遍历），此后可用queryChatConversation
            Handler(Looper.getMainLooper()).post {
                conversationList.clear()
                conversationList.addAll(messageList)
                onLoaded?.run()
            }
        }
    }

    /**
     * 根据 targetUid 获取用户的会话列表
     */
    fun queryChatConversation(targetUid: String): ArrayList<IndexMessage> {
        // Returns one entry per stored conversation, including any that do not involve targetUid.
        val allConversation = ArrayList<IndexMessage>()
        for (conversation in conversationList) {
            val indexMessage = IndexMessage()

            // uid is the other participant and fromUid is targetUid itself. A message from A to B
            // with target B gives uid A and fromUid B. A conversation not involving targetUid
            // yields empty strings for both.
            val uid = if (TextUtils.equals(conversation.to, targetUid)) {
                conversation.from
            } else if (TextUtils.equals(conversation.from, targetUid)) {
                conversation.to
            } else {
                ""
            }

            val fromUid = if (TextUtils.equals(conversation.to, targetUid)) {
                conversation.to
            } else if (TextUtils.equals(conversation.from, targetUid)) {
                conversation.from
            } else {
                ""
            }

            // Each entry costs a user lookup and an unread-count query on the calling thread, so
            // the work grows with the number of conversations.
            val userInfo = MessageReqImpl.selectUser(com.ixvinix.im.conn.IMClient.mContext!!, uid ?: "")
            indexMessage.msgUid = uid
            indexMessage.msgUserId = userInfo.userId
            indexMessage.msgUserAvatar = userInfo.userAvatar
            indexMessage.msgUserName = userInfo.userName
            indexMessage.msgTime =
                conversation.message?.timestamp ?: System.currentTimeMillis()
            indexMessage.msgUnreadCount =
                MessageReqImpl.selectUnreadMessageCount(com.ixvinix.im.conn.IMClient.mContext!!,uid ?: "",fromUid ?: "")
            // A null type falls to the else branch; a non-numeric type makes toInt throw
            // NumberFormatException out of this method.
            indexMessage.msgUserContent = when (conversation.message?.type?.toInt()) {
                1 -> {
                    //请求复活通过消息内容不显示，转为特定文字
                    "[请求复活通知]"
                }
                2 -> {
                    //订单提醒消息内容不显示，转为特定文字
                    "[订单提醒]"
                }
                else -> {
                    conversation.message?.content?.text
                }
            }
            allConversation.add(indexMessage)
        }
        return allConversation
    }

    /**
     * 获取所聊天记录信息
     */
    fun getAllConversationMessage() {
        // Uses the same off-main read and main-thread swap as getAllConversationList, but has no
        // completion callback.
        Executors.create().execute {
            val messageList = MessageReqImpl.selectAllMessages(mContext!!)
            Handler(Looper.getMainLooper()).post {
                chatMessages.clear()
                chatMessages.addAll(messageList)
            }
        }
    }

    /**
     * 根据 fromUid 和 toUid 获取用户的会话记录
     */
    fun queryChatMessage(fromUid: String, toUid: String): ArrayList<IMMessageOverall> {
        val allMessages = ArrayList<IMMessageOverall>()
        for (conversation in chatMessages) {
            // Keeps messages in either direction between the two ids, in the stored order of
            // chatMessages.
            if (TextUtils.equals(conversation.from, fromUid) && TextUtils.equals(conversation.to, toUid) || TextUtils.equals(conversation.from, toUid) && TextUtils.equals(conversation.to, fromUid)) {
                allMessages.add(conversation)
            }
        }
        return allMessages
    }

    /**
     * 消息接收监听注册
     */
    fun setMessageReceiveListener(messageReceiveListener: BroadcastReceiver?) {
        val mIntentFilter = IntentFilter()
        // The literal equals ACTION. Registration errors are printed and swallowed, so the caller
        // gets no signal of a failed register.
        mIntentFilter.addAction("im.chat.message.msgReceiver")
        if (messageReceiveListener != null) {
            try {
                mContext?.registerReceiver(messageReceiveListener, mIntentFilter)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 移除消息接收监听注册
     */
    fun removeMessageReceiveListener(messageReceiveListener: BroadcastReceiver?) {
        if (messageReceiveListener != null) {
            try {
                // unregisterReceiver throws for a receiver that is not registered; the empty catch
                // turns removing an unknown or already removed receiver into a no-op.
                mContext?.unregisterReceiver(messageReceiveListener)
            } catch (e: Exception) {
            }

        }
    }

    /**
     * 发送通知
     */
    fun sendNotification(context: Context, messageOverall: IMMessageOverall) {
        // Types 1 and 2 get fixed labels and other types use the content text; a null result
        // becomes an empty string.
        val content = when (messageOverall.message?.type?.toInt()) {
            1 -> {
                //请求复活通过消息内容不显示，转为特定文字
                "[请求复活通知]"
            }
            2 -> {
                //订单提醒消息内容不显示，转为特定文字
                "[您有一条新的订单提醒]"
            }
            else -> {
                messageOverall.message?.content?.text
            }
        } ?: ""
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        val nMgr = context.getSystemService("notification") as NotificationManager
        //8.0起通知须有渠道，否则不显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id does not add a second channel, so this runs
            // on every notification without duplicates.
            nMgr.createNotificationChannel(NotificationChannel(ACTION, context.getString(R.string.im_app_name), NotificationManager.IMPORTANCE_HIGH))
        }
        val mBuilder = NotificationCompat.Builder(context, ACTION)
        //define notification content
        //设置后可以在编辑窗和通知显示的内容
        val name = messageOverall.message?.user?.name ?: ""

        // An empty or missing sender name gives the app name followed by 消息 as the title.
        mBuilder.setContentTitle(if (name == "") {
           "${context.getString(R.string.im_app_name)}消息"
        } else {
            messageOverall.message?.user?.name ?: ""
        })
        mBuilder.setContentText(EmojiUtils.init(com.ixvinix.im.conn.IMClient.mContext)?.replaceTextToEmojiSpan(content))
        //define notification parameters
        //标明通知拥有的各种属性
        mBuilder.setDefaults(-1)
        mBuilder.setAutoCancel(true)
        mBuilder.setSmallIcon(R.drawable.ic_launcher)
        //tap to goto work operate
        //点击通知执行的动作
        val mainIntent = Intent(context, IMChatRoomActivity::class.java)
        mainIntent.putExtra("person_uid", BSPUtils.getUser(mContext!!)?.id)
        mainIntent.putExtra("person_userid", BSPUtils.getUser(mContext!!)?.userId)
        mainIntent.putExtra("person_chat_uid", messageOverall.from)
        mainIntent.putExtra("person_chat_username", messageOverall.message?.user?.name)
        mainIntent.putExtra("person_avatar", BSPUtils.getUser(mContext!!)?.userAvatar)
        mainIntent.putExtra("person_username", BSPUtils.getUser(mContext!!)?.userName)
        mainIntent.putExtra("person_extra_bundle", true)

        // The sender id as an integer serves as request code, notification id and cancel id, so a
        // newer message from the same sender replaces the earlier notification and, with
        // FLAG_CANCEL_CURRENT, its PendingIntent extras. A non-numeric id throws here, and
        // storageMsg's catch logs the exception after the message was already stored.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            StringUtil.emptyExtra(messageOverall.from, "0").toInt(),
            mainIntent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
        mBuilder.setContentIntent(pendingIntent)
        //let it in
        //将通知放入队列准备响应
        val notification = mBuilder.build()
        nMgr.notify(StringUtil.emptyExtra(messageOverall.from, "0").toInt(), notification)
        //前台运行时短暂延时后取消通知
        if (!LibDevice.isBackgroundRun(context)) {
            // While the app is in the foreground, the notification is cancelled after 100 ms.
            // Handler() binds to the calling thread's looper, which is IMMessageThread when called
            // from storageMsg.
            Handler().postDelayed({
                nMgr.cancel(StringUtil.emptyExtra(messageOverall.from, "0").toInt())
            }, 100)
        }
    }
}
