/*
 * Binds each UserInfo to a circle-group member row. The row uses fixed background, divider and
 * text colors, shows the avatar, name and signal, and can show an optional "more" icon.
 * setShowMore decides whether the icon appears. The OnViewClickedListener receives taps on the
 * icon and on the row. A tap on the row first opens the member's homepage and then notifies the
 * listener.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.view.View

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.base.app.model.UserInfo
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R

/**
 *    desc   : 主页 ---- 圈组成员 的成员列表
 */
class CircleGroupMemberAdapter constructor(context: Context, layoutResId: Int, datas: MutableList<UserInfo>) : BasisRecyclerAdapter<UserInfo>(context, layoutResId, datas) {

    private var mListener: OnViewClickedListener? = null
    /**
     * Read in every convert call, so a change reaches only rows bound after it.
     */
    private var isShowMore = false

    fun setShowMore(isShowMore: Boolean) {
        this.isShowMore = isShowMore
    }

    override fun convert(holder: BasisViewHolder, t: UserInfo, position: Int) {
        super.convert(holder, t)
        // mContext must be non-null here, because the !! on each color lookup throws otherwise.
        holder?.setBackgroundColor(R.id.circle_group_layout, mContext?.resources?.getColor(R.color.base_style_bg)!!)
        holder?.setBackgroundColor(R.id.divider, mContext?.resources?.getColor(R.color.divider_line)!!)
        holder?.setVisible(R.id.more, isShowMore)
        holder?.setTextColor(R.id.message_user_name, mContext?.resources?.getColor(R.color.white)!!)
        holder?.setTextColor(R.id.message_user_content,  mContext?.resources?.getColor(R.color.app_attention_name_text)!!)
        holder?.setImageResource(R.id.more, R.drawable.fm_circle_group_more_white)
        holder?.setImageUrl(R.id.message_user_avatar, t?.userAvatar ?: "")
        holder?.setText(R.id.message_user_name, t?.userName  ?: "")
        holder?.setText(R.id.message_user_content, t?.userSignal ?: "")
        // 操作
        holder?.setOnClickListener(R.id.more, View.OnClickListener {
            // 更多
            mListener?.onClickedMore(it, position)
        })
        // Navigation runs before the listener, and both run on the same tap.
        holder?.setOnClickListener(R.id.circle_group_layout, View.OnClickListener {
            // 进入用户主页
            BARouter.build("/mine/activity/homepage").withString("person_uid",t?.id).navigation()
            mListener?.onViewClicked(it, position)
        })
    }


    fun setOnViewClickedListener(mListener: OnViewClickedListener?) {
        this.mListener = mListener
    }

    interface OnViewClickedListener {
        fun onClickedMore(view: View, position: Int)
        fun onViewClicked(view: View, position: Int)
    }

}
