/*
 * Shows each recommended user's name and avatar, and opens that user's homepage through BARouter
 * on a row tap, passing userid as "person_uid".
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.RecommandUserInfo
import com.aldenex.lib.utils.ViewUtils

/**
 * [推荐关注]
 */
class RecommandUserInfoAdapter(context: Context, layoutResId: Int, datas: MutableList<RecommandUserInfo>) : BasisRecyclerAdapter<RecommandUserInfo>(context, layoutResId, datas) {
    override fun convert(holder: BasisViewHolder, t: RecommandUserInfo, position: Int) {
        super.convert(holder, t)

        // A null name becomes empty text, so a recycled row never keeps the previous user's name.
        holder.setText(R.id.attention_user_name, t.userName ?: "")
        ViewUtils.viewMeasure(holder.getView<TextView>(R.id.attention_user_name))
        holder.setImageUrl(R.id.attention_user_avatar, t.userAvatar ?: "", true)
        holder.setOnClickListener(View.OnClickListener {
            BARouter.build("/mine/activity/homepage")
                    .withString("person_uid", t.userid)
                    .navigation()
        })
    }
}
