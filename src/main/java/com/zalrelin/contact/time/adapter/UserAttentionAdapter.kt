/*
 * Binds each UserAttention into a list row by showing the name and avatar, and makes the row open
 * the user's homepage route with the user's id passed as "person_uid".
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.widget.TextView

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.UserAttention
import com.aldenex.lib.utils.ViewUtils

/**
 * @description: 关注列表适配器
 */

class UserAttentionAdapter(context: Context, layoutResId: Int, datas: MutableList<UserAttention>) : BasisRecyclerAdapter<UserAttention>(context, layoutResId, datas) {

    override fun convert(holder: BasisViewHolder, t: UserAttention, position: Int) {
        super.convert(holder, t)
        // A null name is shown as an empty string, so a recycled row never keeps the previous
        // user's name.
        holder.setText(R.id.attention_user_name, t.userName ?: "")
        ViewUtils.viewMeasure(holder.getView<TextView>(R.id.attention_user_name))
        holder.setImageUrl(R.id.attention_user_avatar, t.userAvatar ?: "", true)
        // The listener is set again on every bind, so a recycled holder always opens the id of the
        // item currently bound.
        holder.setOnClickListener {
            BARouter.build("/mine/activity/homepage")
                    .withString("person_uid", t.id).navigation()
        }
    }
}
