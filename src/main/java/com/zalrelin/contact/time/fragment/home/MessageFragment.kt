/*
 * Shows the user's conversation list from the IM client's local store. The list reloads on the
 * first visible load, on pull-to-refresh, whenever the IM client reports a message sent or
 * received, and after a row is opened and marked read. Each reload replaces the adapter's whole
 * contents and shows an empty warning when nothing is left.
 */
package com.zalrelin.contact.time.fragment.home

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.fragment.BasisLoadingFragment
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetLoading
import com.ixvinix.im.broadcast.ReceiveMessageBroadcast
import com.ixvinix.im.conn.IMClient
import com.ixvinix.im.database.SQLiteImpl
import com.ixvinix.im.model.IndexMessage
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.IndexMessageAdapter
import com.zalrelin.contact.time.util.AccountUtils

/**
 * 动态消息：本地保存的会话列表，收发消息时刷新，点击进入私聊
 */
@Route(path = "/app/home/fragment/message")
class MessageFragment : BasisLoadingFragment() {

    private var bloading: BasisWidgetLoading? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var messageAdapter: IndexMessageAdapter? = null
    private val messages = ArrayList<IndexMessage>()

    /**
     * Any message sent or received triggers a full reload rather than an update of one row.
     */
    private val messageReceiver = object : ReceiveMessageBroadcast() {
        override fun onReceiveMessage(text: String) {
            loadConversations()
        }

        override fun onSendMessage(text: String) {
            loadConversations()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_message

    override fun findView() {
        bloading = findId(R.id.bloading) as BasisWidgetLoading?
        refreshLayout = findId(R.id.refreshLayout) as SmartRefreshLayout?
        recyclerView = findId(R.id.recyclerView) as RecyclerView?
    }

    override fun initViewOnKotlin() {
        super.initViewOnKotlin()
        setBaseTitle(getString(R.string.app_home_tab_message))
        // context!! requires the fragment to be attached at this point.
        messageAdapter = IndexMessageAdapter(context!!, R.layout.item_user_message, messages)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = messageAdapter
        messageAdapter?.setOnViewClickListener(object : IndexMessageAdapter.OnViewClickListener {
            override fun onViewClick(view: View, position: Int, fromUserId: String, toUserId: String) {
                //打开私聊即标为已读
                SQLiteImpl.updateMessageToRead(context!!, fromUserId, toUserId)
                // Reloading after the mark makes the row show as read.
                loadConversations()
            }

            override fun onDelete(view: View, position: Int, fromUserId: String, toUserId: String) {
            }
        })
        refreshLayout?.setOnRefreshListener { loadConversations() }
        // Registered here and removed in onDestroy, so it is paired with the fragment's lifetime.
        IMClient.init(context)?.setMessageReceiveListener(messageReceiver)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        setLoadData()
        loadConversations()
    }

    private fun loadConversations() {
        val imClient = IMClient.init(context)
        // Everything below runs in the Runnable given to getAllConversationList. The refresh
        // spinner stops, and the adapter is emptied and refilled with the current user's
        // conversations, using user id "" when logged out.
        imClient?.getAllConversationList(Runnable {
            refreshLayout?.finishRefresh()
            messageAdapter?.clear()
            messageAdapter?.addAll(imClient.queryChatConversation(AccountUtils.getUser()?.id ?: ""))
            // With no adapter the count is taken as 0 and the empty warning shows; one or more
            // rows hide the warning.
            if ((messageAdapter?.itemCount ?: 0) > 0) {
                BLoading.init()?.setWarnning(bloading, false)
            } else {
                BLoading.init()?.setWarnning(bloading, BasisWidgetLoading.Status.WARNNING, R.drawable.base_warnning_empty, getString(R.string.app_empty_message))
            }
        })
    }

    override fun onDestroy() {
        // The receiver is removed before teardown so no reload is started for a destroyed
        // fragment.
        IMClient.init(context)?.removeMessageReceiveListener(messageReceiver)
        super.onDestroy()
    }
}
