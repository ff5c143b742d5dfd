/*
 * Binds user search results. Each row shows the avatar, a one-line signature cut off with an
 * ellipsis, and a name line styled with spans; the time view is hidden. Tapping attention_layout
 * opens that user's homepage with t.id as "person_uid".
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.base.app.model.UserInfo
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R

/**
 * 搜索用户信息
 */
class SearchUserInfoAdapter(context: Context, layoutResId: Int, datas: MutableList<UserInfo>) : BasisRecyclerAdapter<UserInfo>(context, layoutResId, datas) {
    override fun convert(holder: BasisViewHolder, t: UserInfo, position: Int) {
        super.convert(holder, t)
        holder.setImageUrl(R.id.message_user_avatar, t.userAvatar ?: "", true)
        holder.setText(R.id.message_user_content, t.userSignal ?: "")
        holder.setVisible(R.id.message_time, false)
        holder.getView<TextView>(R.id.message_user_content)?.setSingleLine()
        holder.getView<TextView>(R.id.message_user_content)?.ellipsize = TextUtils.TruncateAt.END

        val txtUser = holder.getView<TextView>(R.id.message_user_name)
        // The full line comes from app_userinfo_name, filled with the name and userId. The length
        // of app_userinfo_name_label, filled with the same name, marks where the bold part ends.
        val labeWord = mContext?.getString(R.string.app_userinfo_name, t.userName ?: "", t.userId ?: "")
        val labelSpan = SpannableString(labeWord)
        // The boundary assumes the full text starts with the label text. Example: a 6-character
        // label in a 14-character line makes characters 0 to 5 bold and sets 6 to 13 at 13dp,
        // where true means dip units.
        labelSpan.setSpan(AbsoluteSizeSpan(13, true), mContext?.getString(R.string.app_userinfo_name_label, t.userName ?: "")?.length?:0, labelSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        labelSpan.setSpan(StyleSpan(Typeface.BOLD), 0, mContext?.getString(R.string.app_userinfo_name_label, t.userName ?: "")?.length?:0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        txtUser?.text = labelSpan

        holder.setOnClickListener(R.id.attention_layout, View.OnClickListener {
            BARouter.build("/mine/activity/homepage")
                    .withString("person_uid", t.id)
                    .navigation()
        })
    }
}
