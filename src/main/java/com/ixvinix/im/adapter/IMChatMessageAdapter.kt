/*
 * Drives a RecyclerView chat list from a nullable list of IMMessageOverall, choosing one of five
 * row layouts from each message's type, newType and send fields. getItemViewType turns a message
 * into a view code, onCreateViewHolder inflates the matching layout, and onBindViewHolder calls
 * the matching bind method and then fills the shared timestamp row. Every bind step reads the list
 * again by position, so the list must match what RecyclerView was last notified of. The media list
 * type set from outside is read only when a product card is clicked, so it must be set before that
 * click to be passed on.
 */
package com.ixvinix.im.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.base.app.holder.BasisViewHolder
import com.base.app.util.BARouter
import com.ixvinix.im.R
import com.ixvinix.im.model.IMMessageOverall
import com.ixvinix.im.util.IMOrderIMMessageUtil
import com.dravovio.shougong.util.kotlin.emoji.EmojiUtils
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.TimeUtil

import java.util.ArrayList

class IMChatMessageAdapter(private val mContext: Context,
                           private var messages: ArrayList<IMMessageOverall>?) : RecyclerView.Adapter<BasisViewHolder>() {

    /**
     * Adapter view codes, not message type values: message type 1 maps to code 0 and type 2 to
     * code 3. Each code must stay distinct and appear in both when blocks of the create and bind
     * methods.
     */
    private val HOLDER_TYPE_RESURGENCE = 0
    private val HOLDER_TYPE_RECEIVE = 1
    private val HOLDER_TYPE_SEND = 2
    private val HOLDER_TYPE_ORDER = 3
    private val HOLDER_TYPE_CHAT_BEFORE_BUSINESS = 4
    /**
     * Stays null until the setter is called, and is then passed unchanged as
     * production_media_list_type in the product-card click.
     */
    private var productionMediaListType: String? = null

    fun setProductionMediaListType(productionMediaListType: String?) {
        this.productionMediaListType = productionMediaListType
    }

    /**
     * The type-specific bind runs first, and the timestamp fields below are then set on top of it
     * for the same row.
     */
    override fun onBindViewHolder(holder: BasisViewHolder, position: Int) {
        when (getItemViewType(position)) {
            HOLDER_TYPE_RESURGENCE -> bindResurgenceHolder(holder, position)
            HOLDER_TYPE_RECEIVE -> bindReceiveTextHolder(holder, position)
            HOLDER_TYPE_SEND -> bindSendTextHolder(holder, position)
            HOLDER_TYPE_ORDER -> bindOrderMessageOrderHolder(holder, position)
            HOLDER_TYPE_CHAT_BEFORE_BUSINESS -> bindChatBeforeBusinessHolder(holder, position)
            else -> {
            }
        }


        // This block runs for every view code, so each layout is asked for message_time and
        // message_time_layout. A missing timestamp falls back to the current time when the row is
        // bound.
        val message = messages?.get(position)
        //时间的显示
        holder?.setText(R.id.message_time, TimeUtil.getFeedsTime(message?.message?.timestamp
                ?: System.currentTimeMillis(), true))
        // A null showTime is treated as 0.
        holder?.setVisible(R.id.message_time_layout, StringUtil.isTrue(message?.message?.showTime
                ?: 0))
    }

    /**
     * Any code not listed falls back to the received-text layout, which matches the else branch of
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasisViewHolder {
        when (viewType) {
            HOLDER_TYPE_RESURGENCE -> return createResurgenceHolder(parent)
            HOLDER_TYPE_RECEIVE -> return createReceiveTextHolder(parent)
            HOLDER_TYPE_SEND -> return createSendTextHolder(parent)
            HOLDER_TYPE_ORDER -> return createOrderMessageOrderHolder(parent)
            HOLDER_TYPE_CHAT_BEFORE_BUSINESS -> return createChatBeforeBusinessMessageOrderHolder(parent)
        }
        return createReceiveTextHolder(parent)
    }

    /**
     * A null list counts as zero rows, so no bind or type lookup is attempted on it.
     */
    override fun getItemCount(): Int {
        return messages?.size ?: 0
    }

    /**
     * Type 0 splits three ways: newType "1" gives the product-chat card, otherwise send == 1
     * gives the sent bubble and anything else the received one. Type 1 is the resurgence card,
     * type 2 the order card, and any other or null type falls back to the received bubble.
     */
    override fun getItemViewType(position: Int): Int {
        // Worked cases: type 0 with newType "1" gives code 4; type 0 with send 1 gives code 2;
        // type 0 with send null gives code 1; type 2 gives code 3; a null type gives code 1.
        return when (messages?.get(position)?.message?.type?.toInt()) {
            0 -> {
                if (messages?.get(position)?.message?.content?.newType != null
                        && TextUtils.equals("1", messages?.get(position)?.message?.content?.newType)) {
                    HOLDER_TYPE_CHAT_BEFORE_BUSINESS
                } else {
                    // The Elvis operator binds tighter than ==, so this reads as (send ?: 0) == 1,
                    // and a missing send flag counts as received.
                    if (messages?.get(position)?.message?.send ?: 0 == 1) HOLDER_TYPE_SEND else HOLDER_TYPE_RECEIVE
                }
            }
            1 -> HOLDER_TYPE_RESURGENCE
            2 -> HOLDER_TYPE_ORDER
            else -> HOLDER_TYPE_RECEIVE
        }
    }

    /**
     * 系统复生消息
     */
    private fun createResurgenceHolder(parent: ViewGroup?): BasisViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.im_message_request_resurgence, parent, false)
        return BasisViewHolder(view)
    }

    /**
     * 接收文本消息
     */
    private fun createReceiveTextHolder(parent: ViewGroup?): BasisViewHolder {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.im_message_receive_text, parent, false)
        return BasisViewHolder(view)
    }

    /**
     * 发送文本消息
     */
    private fun createSendTextHolder(parent: ViewGroup?): BasisViewHolder {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.im_message_send_text, parent, false)
        return BasisViewHolder(view)
    }

    /**
     * 扫一扫会话消息
     */
    private fun createOrderMessageOrderHolder(parent: ViewGroup?): BasisViewHolder {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.im_message_request_order, parent, false)
        return BasisViewHolder(view)
    }

    /**
     * 和商家从商品聊天消息
     */
    private fun createChatBeforeBusinessMessageOrderHolder(parent: ViewGroup?): BasisViewHolder {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.im_message_chat_before_business, parent, false)
        return BasisViewHolder(view)
    }

    /**
     * 系统复生消息
     */
    private fun bindResurgenceHolder(holder: BasisViewHolder?, position: Int) {
        val message = messages?.get(position)
        // Uses the same message_pobj_* ids as the product-chat card but a different layout. A
        // missing price becomes "0" before StringUtil formats it, and the full formatted string is
        // shown here.
        holder?.setImageUrl(R.id.message_pobj_logo, message?.message?.content?.goodsImg
                ?: "")
        holder?.setText(R.id.message_pobj_name, message?.message?.content?.detail
                ?: "")
        holder?.setText(R.id.message_pobj_price, StringUtil.exePriceByServer(message
                ?.message?.content?.price
                ?: "0"))
    }

    /**
     * 接收文本消息
     */
    private fun bindReceiveTextHolder(holder: BasisViewHolder?, position: Int) {
        val message = messages?.get(position)
        holder?.setImageUrl(R.id.message_user_avatar, message?.message?.user?.avatar
                ?: "", true)
        holder?.setText(R.id.message_user_name, message?.message?.user?.name ?: "")
        // The text is passed through the emoji span converter. If EmojiUtils.init yields null, the
        // bubble shows an empty string instead of the raw text.
        holder?.setText(R.id.message_text, EmojiUtils.init(mContext)?.replaceTextToEmojiSpan(message
                ?.message?.content?.text ?: "")
                ?: "")
    }

    /**
     * 发送文本消息
     */
    private fun bindSendTextHolder(holder: BasisViewHolder?, position: Int) {
        val message = messages?.get(position)
        // The code matches the received bind field for field; sent and received rows differ only
        // in the layout inflated for them.
        holder?.setImageUrl(R.id.message_user_avatar, message?.message?.user?.avatar
                ?: "", true)
        holder?.setText(R.id.message_user_name, message?.message?.user?.name ?: "")
        holder?.setText(R.id.message_text, EmojiUtils.init(mContext)?.replaceTextToEmojiSpan(message
                ?.message?.content?.text ?: "")
                ?: "")
    }

    /**
     * 扫一扫消息
     */
    private fun bindOrderMessageOrderHolder(holder: BasisViewHolder?, position: Int) {
        val message = messages?.get(position)
        // Both status lines come from the same orderStatus string through IMOrderIMMessageUtil,
        // and an empty string is passed when the status is missing.
        val mainStatus = IMOrderIMMessageUtil.getMainContext(message?.message?.content?.orderStatus
                ?: "")
        val secondStatus = IMOrderIMMessageUtil.getDescContext(message?.message?.content?.orderStatus
                ?: "")
        holder?.setImageUrl(R.id.message_order_user_avatar, message?.message?.user?.avatar
                ?: "", true)
        holder?.setText(R.id.message_order_main_status, mainStatus)
        holder?.setText(R.id.message_order_second_status, secondStatus)
        // The listener captures this bind's message and sends orderStatus and orderID to the order
        // detail route when message_scan_order is tapped. Null values are passed to withString as
        // they are.
        holder?.setOnClickListener(R.id.message_scan_order, View.OnClickListener {
            BARouter.build("/order/activity/orderDetail")
                    .withString("order_status", message?.message?.content?.orderStatus)
                    .withString("order_trade_sn", message?.message?.content?.orderID)
                    .navigation()
        })
    }

    /**
     * 和商家从商品聊天消息
     */
    private fun bindChatBeforeBusinessHolder(holder: BasisViewHolder?, position: Int) {
        val message = messages?.get(position)
        holder?.setImageUrl(R.id.message_pobj_logo, message?.message?.content?.goodsImg
                ?: "")
        holder?.setText(R.id.message_pobj_name, message?.message?.content?.detail
                ?: "")
        // Only the text before the first dot is kept. If the formatted price were "12.50", the
        // card would show "12"; a value with no dot is shown whole. Freight below is cut the same
        // way.
        holder?.setText(R.id.message_pobj_price, StringUtil.exePriceByServer(message
                ?.message?.content?.price
                ?: "0").split(".")[0])
        holder?.setText(R.id.message_pobj_postage, StringUtil.exePriceByServer(message
                ?.message?.content?.freight
                ?: "0").split(".")[0])
        // This listener has no view id, unlike the order card's. The route gets empty strings for
        // the request number and media URL, and current_mills is taken at click time, not at bind
        // time.
        holder?.setOnClickListener(View.OnClickListener {
            ARouter.getInstance().build("/app/activity/projectDetailOnList3")
                    .withString("production_req_num", "")
                    .withString("production_id", message?.message?.content?.goodsId)
                    .withString("production_logo", message?.message?.content?.goodsImg)
                    .withString("production_media_url", "")
                    .withString("production_media_list_type", productionMediaListType)
                    .withLong("current_mills", System.currentTimeMillis())
                    .navigation()
        })
    }
}
