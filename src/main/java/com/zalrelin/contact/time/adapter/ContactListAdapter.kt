/*
 * Binds one followed or following user per row, showing the avatar, the name, a wide divider
 * chosen by each item's flag, and an attention button styled by the item's status string. Taps on
 * the button go to the listener registered through setOnViewClickListener. Until a listener is
 * set, those taps do nothing. Taps on the row layout skip the listener and navigate straight to
 * the user's homepage route.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.UserAttention

class ContactListAdapter(context: Context, layoutResId: Int, datas: MutableList<UserAttention>) : BasisRecyclerAdapter<UserAttention>(context, layoutResId, datas) {
    private var mListener: OnViewClickListener? = null

    override fun convert(holder: BasisViewHolder, t: UserAttention, position: Int) {
        super.convert(holder, t)
        holder.setImageUrl(R.id.user_avatar, t.userAvatar ?: "", true)

        holder.setText(R.id.user_name, t.userName ?: "")

        // The cast is nullable, so if the layout lacks this view, every styling call below is
        // skipped through the safe calls.
        val attentionView: TextView? = holder.getView(R.id.attention_status) as TextView?

        holder.setVisible(R.id.base_divider_space, t.isShowWideDivider)

        // Only "0" leaves the button enabled. Disabled views do not dispatch clicks, so the
        // attention callback only fires for rows in status "0". Any other status value matches no
        // branch and keeps whatever look the recycled view already had.
        when (t.attentionStatus) {
            "0" -> {// 关注
                attentionView?.isEnabled = true
                attentionView?.setBackgroundResource(R.drawable.app_shape_pobj_imme_purchase_click)
                attentionView?.text = mContext?.getString(R.string.app_person_attention)
            }
            "1" -> {//已关注
                attentionView?.isEnabled = false
                attentionView?.setBackgroundResource(R.drawable.base_shape_btn_black_round_click)
                attentionView?.text = mContext?.getString(R.string.app_already_attentioned)
            }
            "2" -> {//互相关注
                attentionView?.isEnabled = false
                attentionView?.setBackgroundResource(R.drawable.base_shape_btn_black_round_click)
                attentionView?.text = mContext?.getString(R.string.app_each_other_attentioned)
            }
        }

        //关注监听事件
        holder.setOnClickListener(R.id.attention_status, View.OnClickListener {
            // The position comes from this bind call and isAttention is true only when the status
            // equals "0".
            mListener?.onAttention(position, attentionView, t.attentionStatus.equals("0"))
        })

        //进入用户Home
        holder.setOnClickListener(R.id.attention_layout, View.OnClickListener {
            // Passes the item's id under the key person_uid to the homepage route.
            BARouter.build("/mine/activity/homepage").withString("person_uid", t.id).navigation()
        })
    }

    /**
     * Replaces any earlier listener; passing null stops the button callbacks.
     */
    fun setOnViewClickListener(mListener: OnViewClickListener?) {
        this.mListener = mListener
    }

    interface OnViewClickListener {
        fun onAttention(position: Int, clickView: TextView?, isAttention: Boolean)
    }
}
