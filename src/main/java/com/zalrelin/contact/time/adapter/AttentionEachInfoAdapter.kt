/*
 * Binds each UserAttention to a row in the shared-follow list. The row shows the avatar, a
 * formatted name with the user id, a one-line signal truncated at the end, and a follow-status
 * button. The button's text and selection come from the attentionStatus code. A tap on the button
 * passes the button and the row position to the OnViewClickListener, so the listener can follow or
 * unfollow and then update the button. Tapping the row body opens that user's homepage.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.impl.AttentionReqImpl
import com.zalrelin.contact.time.model.UserAttention
import com.zalrelin.contact.time.util.AccountUtils

/***
 * 关注与扩散 -- 共同关注列表
 */
class AttentionEachInfoAdapter constructor(context: Context, layoutResId: Int, datas: MutableList<UserAttention>) : BasisRecyclerAdapter<UserAttention>(context, layoutResId, datas) {

    private var attentionImpl = AttentionReqImpl()

    private var mListener: OnViewClickListener? = null

    override fun convert(holder: BasisViewHolder, t: UserAttention, position: Int) {
        super.convert(holder, t)
        holder?.setImageUrl(R.id.message_user_avatar, t?.userAvatar ?: "", true)/* 用户头像 */
        // 好友信息
        val messageUserName = mContext?.getString(R.string.app_userinfo_name, t?.userName ?: "",t?.userId ?: "") ?: ""
        holder?.setText(R.id.message_user_name, messageUserName)
        holder?.setText(R.id.message_user_content, t?.userSignal ?: "")
        // The time is hidden and the status button shown here, but the button is hidden again
        // below when the row belongs to the signed-in user.
        holder?.setVisible(R.id.message_time, false)
        holder?.setVisible(R.id.attention_status, true)
        val userSignal = holder?.getView(R.id.message_user_content) as TextView?
        userSignal?.setSingleLine()
        userSignal?.ellipsize =TextUtils.TruncateAt.END
        // 关注状态
        val attentionStatus = holder?.getView(R.id.attention_status) as TextView?/* 关注 */
        attentionStatus?.visibility = if (TextUtils.equals(t?.id,AccountUtils.getUser()?.id))  View.GONE else View.VISIBLE
        // Any code other than "0", "1" or "2" leaves the button's text and selection as the
        // recycled view had them.
        when (t?.attentionStatus) {
            "0" -> { /* 已关注 */
                attentionStatus?.isSelected = true
                attentionStatus?.text = mContext?.getString(R.string.app_already_attentioned)
            }
            "1" -> { /* 相互关注 */
                attentionStatus?.isSelected = true
                attentionStatus?.text = mContext?.getString(R.string.app_each_other_attentioned)
            }
            "2" -> { /* 未关注 */
                attentionStatus?.isSelected = false
                attentionStatus?.text = mContext?.getString(R.string.app_unattention)
            }
        }
        // 关注
        holder?.setOnClickListener(R.id.attention_status, View.OnClickListener {
            // The flag is true only for status "2", so the listener is asked to follow; for "0"
            // and "1" it is asked to unfollow.
            mListener?.onAttention(position, attentionStatus, t?.attentionStatus == "2")
        })

        // 进入用户主页
        holder?.setOnClickListener(R.id.attention_layout, View.OnClickListener { BARouter.build("/mine/activity/homepage").withString("person_uid",t?.id).navigation() })

    }

    fun setOnViewClickListener(mListener: OnViewClickListener?) {
        this.mListener = mListener
    }

    interface OnViewClickListener {
        /**
         * @param position
         * @param isAttention true 关注  false取消关注
         * */
        fun onAttention(position: Int, clickView: TextView?, isAttention : Boolean)
    }

}
