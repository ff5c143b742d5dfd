/*
 * Binds each CircleGroup to a row on the user's own page that shows the avatar, title and detail.
 * A "more" icon appears only after setShowMore(true) has been called. Taps on the icon go to the
 * OnViewClickedListener. A tap on the row opens the circle detail screen with the circle id and
 * title, then notifies the same listener.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.view.View

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.CircleGroup

/**
 *    desc   : 关注与扩散 ---- 自己主页的圈组显示
 */
class CircleGroupOnMypageAdapter constructor(context: Context, layoutResId: Int, datas: MutableList<CircleGroup>) : BasisRecyclerAdapter<CircleGroup>(context, layoutResId, datas) {

    private var mListener: OnViewClickedListener? = null
    /**
     * Defaults to false, so the icon stays hidden until setShowMore(true). It is read at bind time
     * and affects only rows bound afterward.
     */
    private var isShowMore = false

    fun setShowMore(isShowMore: Boolean) {
        this.isShowMore = isShowMore
    }

    override fun convert(holder: BasisViewHolder, t: CircleGroup, position: Int) {
        super.convert(holder, t)
        holder?.setImageUrl(R.id.message_user_avatar, t?.userHead ?: "")
        holder?.setText(R.id.message_user_name, t?.xuTitle  ?: "")
        holder?.setText(R.id.message_user_content, t?.xuDetail  ?: "")
        holder?.setVisible(R.id.more, isShowMore)
        // 操作
        holder?.setOnClickListener(R.id.more, View.OnClickListener {
            // 更多
            mListener?.onClickedMore(it, position)
        })
        holder?.setOnClickListener(R.id.circle_group_layout, View.OnClickListener {
            // No target_user_id is sent here, unlike in the followed-circles adapter.
            BARouter.build("/market/activity/marketCircleDetail")
                    .withString("market_circle_id", t?.xuCircleId)
                    .withString("market_circle_name", t?.xuTitle)
                    .navigation()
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
