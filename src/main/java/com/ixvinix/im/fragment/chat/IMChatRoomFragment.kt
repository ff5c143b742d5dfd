/*
 * Shows a one-to-one chat between uid and chatUid. Stored messages are read from the database into
 * the shared `messages` list, which feeds a RecyclerView adapter. Sent messages and matching
 * incoming broadcasts are appended to that list. The handler brings results back to its looper:
 * `what` 0 redraws the whole list, scrolls to the end and starts the pre-chat business check;
 * `what` 1 carries one message as JSON, which is appended after a delay. onDestroy clears pending
 * handler work and removes the receive listener that onReceiveMessage registered.
 */
package com.ixvinix.im.fragment.chat

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.fragment.BasisFragment
import com.base.app.sharedperfer.BSPUtils
import com.base.app.util.BARouter
import com.ixvinix.im.R
import com.ixvinix.im.adapter.IMChatMessageAdapter
import com.ixvinix.im.broadcast.ReceiveMessageBroadcast
import com.ixvinix.im.conn.IMClient
import com.ixvinix.im.database.MessageReqImpl
import com.ixvinix.im.database.SQLiteImpl
import com.ixvinix.im.model.IMChatBeforeBusiness
import com.ixvinix.im.model.IMMessageOverall
import com.ixvinix.im.util.IMAnimUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dravovio.shougong.util.kotlin.emoji.EmojiUI
import com.dravovio.shougong.widget.kotlin.IMWidgetChatInput
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.aldenex.lib.utils.Executors
import kotlin.jvm.JvmField

@Route(path = "/im/fragment/chatRoomFragment")
class IMChatRoomFragment : BasisFragment() {

    /**
     * The local user's id: used as `from` on sent messages and matched against `to` on received
     * ones.
     */
    @JvmField
    @Autowired(name = "person_uid")
    var uid: String? = null

    @JvmField
    @Autowired(name = "person_userid")
    var userId: String? = null

    @JvmField
    @Autowired(name = "person_avatar")
    var userAvatar: String? = null

    @JvmField
    @Autowired(name = "person_username")
    var userName: String? = null

    /**
     * The other party's id; together with uid it forms the four-element query arrays that cover
     * both directions of the conversation.
     */
    @JvmField
    @Autowired(name = "person_chat_uid")
    var chatUid: String? = null

    /**
     * Used as the toolbar title, and set again when the connection comes back online.
     */
    @JvmField
    @Autowired(name = "person_chat_username")
    var chatName: String? = null

    /**
     * Handler() binds to the looper of the thread that builds the fragment; the executor work in
     * onChatBeforeBusiness reaches the views only through it.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    try {
                        messagesAdapter?.notifyDataSetChanged()
                        // maxOf keeps the target index valid when the list is empty: a size of 0
                        // gives -1, which becomes 0.
                        requireView().findViewById<RecyclerView>(R.id.im_chat_message).smoothScrollToPosition(maxOf(messages.size - 1, 0))
                        (requireView().findViewById<RecyclerView>(R.id.im_chat_message).layoutManager as LinearLayoutManager)
                                .scrollToPositionWithOffset(maxOf(messages.size - 1, 0), 0)

                        // Each full load (`what` 0) runs the business-message check again, so a
                        // pull-to-refresh triggers it too.
                        onChatBeforeBusiness()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                1 -> {
                    // msg.obj is the JSON built in onChatBeforeBusiness; Gson turns the string
                    // "null" into null, and the branch then returns.
                    var imMessage: IMMessageOverall = Gson().fromJson(msg.obj.toString(), object : TypeToken<IMMessageOverall>() {}.type) ?: return

                    imMessage?.run {
                        // Forces the time header to show on this generated message.
                        this.message?.run { this.showTime = 1 }
                    }

                    imMessage?.run {
                        // Posted on this handler, so onDestroy drops it; the append and scroll
                        // happen 200 ms later.
                        postDelayed(object : Runnable {
                            override fun run() {
                                messages.add(imMessage)
                                messagesAdapter?.notifyItemInserted(messages.size - 1)
                                view?.findViewById<RecyclerView>(R.id.im_chat_message)?.smoothScrollToPosition(messages.size - 1)
                            }
                        }, 200)
                    }
                }
            }
        }
    }

    /**
     * Wraps the same `messages` instance, so each change to that list is followed by a notify call
     * on the main thread.
     */
    private var messagesAdapter: IMChatMessageAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.im_fragment_im_chat
    }

    /**
     * Null when no Serializable was passed under "production_on_chat"; in that case neither the
     * suspension notice nor the business message is used.
     */
    private fun getChatBeforeBusinessMessage(): IMChatBeforeBusiness? {
        return arguments?.getSerializable("production_on_chat") as IMChatBeforeBusiness?
    }

    override fun findView() {
        super.findView()
    }

    private var mEmojiUI: EmojiUI? = null

    /**
     * 初始化聊天输入功能
     */
    private fun initEmojiUI() {
        // The activity must be non-null here because of the `!!`; the input widget supplies the
        // edit view, emoji panel and emoji button.
        mEmojiUI = EmojiUI(this.activity!!, requireView().findViewById<IMWidgetChatInput>(R.id.im_chat_input).getInputView(), requireView().findViewById<IMWidgetChatInput>(R.id.im_chat_input).getEmojiPanel(), requireView().findViewById<IMWidgetChatInput>(R.id.im_chat_input).getEmojiBtn(), requireView().findViewById(R.id.im_chat_refresh), requireView().findViewById(R.id.im_chat_message))

    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()

        // Must run before the title uses chatName and before any send reads uid or chatUid.
        BARouter.inject(this)
        (activity as AppCompatActivity).setSupportActionBar(findId(R.id.toolbar) as Toolbar)
        setBaseTitle(chatName ?: "")
        setLazyLoad(false)
        setStatusBarEnable(false)
        setNavigation(R.drawable.base_back_white, true)
        // Only pull-down is enabled; it reloads the full history rather than paging.
        requireView().findViewById<SmartRefreshLayout>(R.id.im_chat_refresh).setEnableLoadMore(false)
        initEmojiUI()

        requireView().findViewById<IMWidgetChatInput>(R.id.im_chat_input).setOnClicksListener(object : IMWidgetChatInput.OnClicksListener {

            override fun onSendClick(view: View, text: String) {
                // Each safe-call block below writes its field only when message (and user or
                // content) is non-null on the new instance; otherwise it does nothing.
                val overall = IMMessageOverall()
                overall.apply {
                    from = uid
                    to = chatUid
                }

                overall.message?.run {
                    this.user?.avatar = userAvatar
                }

                overall.message?.run {
                    this.user?.name = userName
                }

                overall.message?.run {
                    this.user?.userid = userId
                }

                overall.message?.run {
                    this.type = 0.toString()
                }

                overall.message?.run {
                    // send = 1 marks an outgoing message; received ones get 0 in the receive
                    // listener.
                    this.send = 1
                }

                overall.message?.run {
                    this.content?.text = text
                }

                overall.message?.run {
                    this.timestamp = System.currentTimeMillis()
                }

                // The order to, from, from, to matches both directions, like the uid/chatUid array
                // in onLoadMessage; a result of 0 is treated as "no earlier message".
                val selectMessageTimestamp: Long = MessageReqImpl.selectMessageTimestamp(IMClient.mContext!!,
                        arrayOf(overall.to, overall.from, overall.from, overall.to))


                overall.message?.run {
                    // Example: the previous message is at 12:00:00 and this one at 12:05:00, so
                    // the difference is 300000 ms, which is below 600000, and showTime becomes 0.
                    // At 12:11:00 the difference is 660000 and showTime is 1.
                    this.showTime = if (selectMessageTimestamp != 0L) {
                        if ((overall.message?.timestamp
                                        ?: System.currentTimeMillis()) - selectMessageTimestamp < 10 * 60 * 1000) {
                            0
                        } else 1
                    } else 1
                }

                // The message appears locally and the input is cleared before the network send is
                // attempted.
                messages.add(overall)
                messagesAdapter?.notifyItemInserted(messages.size - 1)
                requireView().findViewById<RecyclerView>(R.id.im_chat_message).smoothScrollToPosition(messages.size - 1)
                requireView().findViewById<IMWidgetChatInput>(R.id.im_chat_input).setEditContent("")

                val imClient = IMClient.init(context)
                // The whole object, including from/to and showTime, is sent as JSON.
                val msg = Gson().toJson(overall)
                imClient?.sendMessage(msg)
            }

            override fun onKeyBoardClick(view: View) {
            }

            override fun onImageSelectorClick(view: View, intent: Intent?) {
            }
        })

        requireView().findViewById<RecyclerView>(R.id.im_chat_message).layoutManager = LinearLayoutManager(context)
        messagesAdapter = IMChatMessageAdapter(requireContext(), messages)
        messagesAdapter?.setProductionMediaListType("3")
        requireView().findViewById<RecyclerView>(R.id.im_chat_message).adapter = messagesAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.im_chat_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Pull-to-refresh clears the list and reloads it from the database.
                onLoadMessage()
            }
        })

        getChatBeforeBusinessMessage()?.run {
            if (isShowSuppensionNotice) {
                // Made visible first, then faded in by the animation helper.
                requireView().findViewById<RelativeLayout>(R.id.im_chat_suspension_notice_message_layout).visibility = View.VISIBLE
                IMAnimUtils.alphaOfConversationSuspensionNotice(requireView().findViewById(R.id.im_chat_suspension_notice_message_layout), true)
            }
        }
    }

    fun hiddenSuspensionNotice() {
        // Acts only when fully opaque, so a call while the notice is hidden or still fading in
        // does nothing.
        if (requireView().findViewById<RelativeLayout>(R.id.im_chat_suspension_notice_message_layout)?.alpha == 1f) {
            IMAnimUtils.alphaOfConversationSuspensionNotice(requireView().findViewById(R.id.im_chat_suspension_notice_message_layout), false)
        }
    }

    private fun onChatBeforeBusiness() {
        getChatBeforeBusinessMessage()?.let {
            // The database query runs on an executor thread; only the handler message touches the
            // UI.
            Executors.create().execute(object : Runnable {
                override fun run() {
                    if (context == null) return

                    // Counts stored business messages for this user, owner uid and goods id; empty
                    // strings stand in for any missing id.
                    val selectMessageOnChatBeforeBusiness = MessageReqImpl.selectMessageOnChatBeforeBusiness(requireContext(), BSPUtils.getUser(requireContext())?.id
                            ?: "", getChatBeforeBusinessMessage()?.belongToUid
                            ?: "", getChatBeforeBusinessMessage()?.goodsId ?: "")

                    var msgQuery: IMMessageOverall? = null

                    // Sends only when none is stored yet. If the client is null, msgQuery stays
                    // null and the `what` 1 branch drops it.
                    if (selectMessageOnChatBeforeBusiness <= 0) {
                        val imClient = IMClient.init(context)
                        imClient?.run {
                            msgQuery = sendChatBeforeBusinessMessage(getChatBeforeBusinessMessage()?.belongToUid, getChatBeforeBusinessMessage())
                        }

                        handler.obtainMessage(1, Gson().toJson(msgQuery)).sendToTarget()
                    }
                }
            })
        }
    }

    /**
     * 读取表指定用户聊天内容
     */
    @Synchronized
    private fun onLoadMessage() {
        // Ends the refresh indicator at once; the reload below runs synchronously on the calling
        // thread.
        requireView().findViewById<SmartRefreshLayout>(R.id.im_chat_refresh).finishRefresh()
        // Local appends are discarded here and replaced by what the database returns.
        messages.clear()
        messagesAdapter?.notifyDataSetChanged()
        // 从数据库读取，内存中的chatMessages只在收发消息后才填充
        val messageQuery = MessageReqImpl.selectMessages(requireContext(), arrayOf(uid ?: "", chatUid ?: "", chatUid ?: "", uid ?: ""))
        if (messageQuery.size > 0) {
            messages.addAll(messageQuery)
        }
        // Redrawing and the business check go through the handler rather than running inline.
        handler.obtainMessage(0).sendToTarget()
    }

    private var messages: ArrayList<IMMessageOverall> = ArrayList()

    /**
     * History is loaded before the receive listener is registered.
     */
    override fun initDataOnKotlin() {
        super.initDataOnKotlin()
        onLoadMessage()

        onReceiveMessage()
    }

    /**
     * 消息接收监听
     */
    private var msgReceiverListener: ReceiveMessageBroadcast? = null

    fun onReceiveMessage() {
        msgReceiverListener = object : ReceiveMessageBroadcast() {

            override fun onReceiveMessage(text: String) {
                super.onReceiveMessage(text)
                var overall: IMMessageOverall = Gson().fromJson(text, object : TypeToken<IMMessageOverall>() {}.type)
                overall.message?.run { this.send = 0 }
                // Only messages sent from chatUid to uid are shown here.
                if (overall.to.equals(uid) && overall.from.equals(chatUid)) {
                    messages.add(overall)
                    messagesAdapter?.notifyItemInserted(messages.size - 1)
                    requireView().findViewById<RecyclerView>(R.id.im_chat_message).smoothScrollToPosition(messages.size - 1)
                }
                // Runs for every received message, not only those shown.
                SQLiteImpl.updateMessageToRead(requireContext(), uid ?: "", chatUid ?: "")
            }

            override fun onSendMessage(text: String) {
                super.onSendMessage(text)
            }

            override fun onConnecting() {
                super.onConnecting()
            }

            override fun onConnecteOnline() {
                super.onConnecteOnline()
                setBaseTitle(chatName ?: "")
            }

            override fun onConnectedFail() {
                super.onConnectedFail()
                // Replaces the title until onConnecteOnline restores chatName.
                setBaseTitle("连接失败")
            }
        }

        val imClient = IMClient.init(context)
        imClient?.apply {
            setMessageReceiveListener(msgReceiverListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending `what` 0/1 messages and the delayed 200 ms appends.
        handler.removeCallbacksAndMessages(null)
        // Removes the same listener instance that onReceiveMessage registered.
        val imClient = IMClient.init(context)
        imClient?.apply {
            removeMessageReceiveListener(msgReceiverListener)
        }
    }
}
