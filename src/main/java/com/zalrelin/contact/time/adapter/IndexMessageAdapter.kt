/*
 * Renders one conversation per row with the avatar, the last message turned into emoji spans and
 * cut to one line, a formatted time, a styled name label and an unread badge. A row tap first
 * notifies the listener with the signed-in user's id and the peer uid, then opens a private chat
 * through IMClient. A delete tap only notifies the listener, so removing the item from the list
 * and refreshing are the listener's job.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.ixvinix.im.conn.IMClient
import com.ixvinix.im.model.IndexMessage
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.util.AccountUtils
import com.dravovio.shougong.util.kotlin.emoji.EmojiUtils
import com.aldenex.lib.utils.TimeUtil
import com.aldenex.lib.widget.BadgesView

class IndexMessageAdapter(context: Context, layoutResId: Int, datas: MutableList<IndexMessage>) : BasisRecyclerAdapter<IndexMessage>(context, layoutResId, datas) {
    private var mListener: OnViewClickListener? = null

    override fun convert(holder: BasisViewHolder, t: IndexMessage, position: Int) {
        super.convert(holder, t)

        holder.setImageUrl(R.id.message_user_avatar, t.msgUserAvatar ?: "", true)

        // This plain text is later replaced by the styled label built from the same format
        // resource.
        holder.setText(R.id.message_user_name, mContext?.getString(R.string.app_userinfo_name, t.msgUserId ?: "", t.msgUserName
                ?: "") ?: "")

        // A null message becomes empty, and if EmojiUtils.init yields null the row shows empty
        // text.
        holder.setText(R.id.message_user_content, EmojiUtils.init(mContext)?.replaceTextToEmojiSpan(t.msgUserContent ?: "") ?: "")

        //格式化时间数据
        holder.setText(R.id.message_time,
                TimeUtil.getFeedsTime(t.msgTime))

        //文字内容单行显示
        val messageContent: TextView? = holder.getView(R.id.message_user_content) as TextView?
        messageContent?.setSingleLine()
        // Single-line mode with END truncation cuts long messages and adds a trailing ellipsis.
        messageContent?.ellipsize = TextUtils.TruncateAt.END

        val userInfo: TextView? = holder.getView(R.id.message_user_name) as TextView?
        val style = SpannableString(mContext?.getString(R.string.app_userinfo_name, t.msgUserName?:"", t.msgUserId?:""))
        val sizeSpan = AbsoluteSizeSpan(13, true)
        // The split point is the length of the label resource formatted with just the name. For
        // example, with a label length of 6 and a full text of 14, characters 6 to 13 get 13dip.
        // The split must not exceed the full text length, or setSpan throws. With no context the
        // split is 0, so the whole text is 13dip.
        style.setSpan(sizeSpan,mContext?.getString(R.string.app_userinfo_name_label, t.msgUserName?:"")?.length ?: 0, style.length,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        val styleSpan = StyleSpan(Typeface.BOLD)
        // Bolds the name part, from index 0 up to the same split point used for the size span.
        style.setSpan(styleSpan, 0,mContext?.getString(R.string.app_userinfo_name_label, t.msgUserName?:"")?.length ?: 0,Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        userInfo?.text = style

        val badgeView:BadgesView? = holder.getView(R.id.message_badgeview) as BadgesView?
        //设置消息角标数量
        if ((t.msgUnreadCount?:0L)>0L){
            badgeView?.showNotice()
        }else {
            badgeView?.dismiss()
        }

        //打开私聊
        holder.setOnClickListener(R.id.attention_layout, View.OnClickListener {
            // When no user is signed in, fromUserId is an empty string.
            mListener?.onViewClick(it, position, AccountUtils.getUser()?.id ?: "", t.msgUid
                    ?: "")
            IMClient.init(mContext)?.startPrivateChat(t.msgUid,t.msgUserAvatar,t.msgUserName,t.msgUserId)
        })

        //删除消息
        holder.setOnClickListener(R.id.wallet_menu_delete, View.OnClickListener {
            // Deleting leaves the adapter's data untouched.
            mListener?.onDelete(it, position, AccountUtils.getUser()?.id ?: "", t.msgUid
                    ?: "")
        })
    }

    fun setOnViewClickListener(mListener: OnViewClickListener?) {
        this.mListener = mListener
    }

    interface OnViewClickListener {
        fun onViewClick(view: View, position: Int, fromUserId: String, toUserId: String)
        fun onDelete(view: View, position: Int, fromUserId: String, toUserId: String)
    }
}
