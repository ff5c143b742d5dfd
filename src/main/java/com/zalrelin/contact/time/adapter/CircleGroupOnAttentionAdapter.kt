/*
 * Binds each followed CircleGroup to a row that shows the creator's avatar and the circle title
 * prefixed with "#". Only the "#" is drawn in the highlight color. Tapping the row opens the
 * circle detail screen with the circle id, title and creator id.
 */
package com.zalrelin.contact.time.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.base.app.adapter.BasisRecyclerAdapter
import com.base.app.holder.BasisViewHolder
import com.base.app.util.BARouter
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.model.CircleGroup
import com.aldenex.lib.utils.ViewUtils

/**
 *    desc   : 主页 ---- 已关注
 */
class CircleGroupOnAttentionAdapter constructor(context: Context, layoutResId: Int, datas: MutableList<CircleGroup>) : BasisRecyclerAdapter<CircleGroup>(context, layoutResId, datas) {

    override fun convert(holder: BasisViewHolder, t: CircleGroup, position: Int) {
        super.convert(holder, t)
        val messageUserName = holder?.getView(R.id.attention_user_name) as TextView?
        ViewUtils.viewMeasure(messageUserName)
        holder?.setImageUrl(R.id.attention_user_avatar, t?.userHead ?: "", true)
        val title = "#" + t?.xuTitle
        // The span runs from index 0 to 1, which covers only the leading "#"; for "#Travel", just
        // the "#" is recolored and the rest keeps the view's own color.
        val lightSpannable = SpannableString(title)
        lightSpannable.setSpan(ForegroundColorSpan(mContext?.resources?.getColor(R.color.app_sliding_text_selected)!!),
                0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        messageUserName?.text = lightSpannable

        // 跳转至圈组详情
        holder?.setOnClickListener(View.OnClickListener {
            // Passes xuCreateUser as target_user_id, an extra that the own-page circle adapter
            // does not send.
            BARouter.build("/market/activity/marketCircleDetail")
                    .withString("market_circle_id", t?.xuCircleId)
                    .withString("market_circle_name", t?.xuTitle)
                    .withString("target_user_id", t?.xuCreateUser)
                    .navigation()
        })
    }

}
