/*
 * Fills the homepage header from a loaded UserInfo. It stores personInfo, builds the styled name
 * line, and sets the avatar, counts, credit and trade totals, then wires the clicks and starts the
 * production load. A null result or an error goes to loadFail, and completion calls viewRefresh on
 * refreshLayout. The chat icon's click listener reads personInfo, so it acts on whichever profile
 * was stored last.
 */
package com.zalrelin.contact.time.activity.mine

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.base.app.callback.InterfacesCallback
import com.base.app.model.UserInfo
import com.base.app.util.BLoading
import com.base.app.widget.BasisWidgetHorizontalMenu
import com.ixvinix.im.conn.IMClient
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.util.AccountUtils
import com.zalrelin.contact.time.util.GradeUtils
import com.zalrelin.contact.time.util.TextAndImageSpan
import com.aldenex.lib.utils.StringUtil

internal class PersonalHomepageActivityOnLoadUserInfoCallback(private val activity: PersonalHomepageActivity) : InterfacesCallback<UserInfo>() {

    @Override
    override fun _showLoading(): Boolean {
        return false
    }

    @Override
    override fun _onComplete() {
        super._onComplete()
        activity.viewRefresh(activity.refreshLayout)
    }

    @Override
    override fun _onNext(userInfo: UserInfo?) {
        super._onNext(userInfo)
        //加载成功
        if (userInfo != null) {
            // Stored before any view work because PrivateChatClickListener reads personInfo when
            // it is tapped.
            activity.personInfo = userInfo
            val textContent = activity.userInfoViewHolder?.getView(R.id.person_name) as TextView?
            var spannableUserInfoName = SpannableString(activity.getString(R.string.app_userinfo_name, userInfo.userName
                    ?: "", userInfo.userId ?: ""))

            val user = AccountUtils.getUser()
            // The chat icon is added only when the signed-in user differs from the profile's
            // userId, which falls back to the signed-in user.
            if (!TextUtils.equals(user?.id, activity.userId ?: user?.id)) {//非自己
                // The icon version is rebuilt from the plain string, so the size and bold spans
                // are applied after it.
                spannableUserInfoName = TextAndImageSpan.replaceEmojiToTextSpan(activity, R.drawable.fm_personal_chat, spannableUserInfoName.toString(), PrivateChatClickListener(this))
            }
            // The offsets come from the length of the label string. Text after the label is set to
            // 13dp and text before it is bold, which lines up only while app_userinfo_name begins
            // with that label. For example, a 6-char label in a 20-char line sizes 6..19 and bolds
            // 0..5.
            spannableUserInfoName.setSpan(AbsoluteSizeSpan(13, true), activity.getString(R.string.app_userinfo_name_label, userInfo.userName
                    ?: "").length, spannableUserInfoName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableUserInfoName.setSpan(StyleSpan(Typeface.BOLD), 0, activity.getString(R.string.app_userinfo_name_label, userInfo.userName
                    ?: "").length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            textContent?.setText(spannableUserInfoName)
            // Without LinkMovementMethod, a TextView does not pass taps on to clickable spans.
            textContent?.setMovementMethod(LinkMovementMethod.getInstance())
            // Follow shows only when the profile's id differs from the signed-in user's id and
            // isAttention is not true.
            activity.userInfoViewHolder?.setVisible(R.id.pobj_user_attention, !TextUtils.equals(AccountUtils.getUser()?.id, userInfo.id) && !StringUtil.isTrue(userInfo.isAttention))
            // This uses the same fallback as the chat check: with no userId the page counts as the
            // user's own. With no signed-in user and no userId, both sides are null and compare
            // equal.
            activity.userInfoViewHolder?.setText(R.id.business_label, activity.getString(R.string.app_person_homepage_business_label, activity.getString(if (AccountUtils.getUser()?.id.equals(activity.userId ?: AccountUtils.getUser()?.id)) R.string.app_person_homepage_my_business else R.string.app_person_homepage_his_business)))
            activity.userInfoViewHolder?.setImageUrl(R.id.person_avatar, userInfo.userAvatar ?: "", true)
            activity.userInfoViewHolder?.setText(R.id.person_signature, userInfo.userSignal ?: "")
            activity.userInfoViewHolder?.setText(R.id.person_fans, if (StringUtil.isEmpty(userInfo.userFans)) activity.getString(R.string.app_person_fans) else activity.getString(R.string.app_person_fans_num, userInfo.userFans))
            activity.userInfoViewHolder?.setText(R.id.person_attention, if (StringUtil.isEmpty(userInfo.userAttention)) activity.getString(R.string.app_person_attention) else activity.getString(R.string.app_person_attention_num, userInfo.userAttention))
            (activity.userInfoViewHolder?.getView(R.id.person_credit) as BasisWidgetHorizontalMenu?)?.setCreditText(GradeUtils.grade(java.lang.Float.valueOf(userInfo.userCredit?.takeIf { it.isNotEmpty() }
                    ?: "0.0")))
            activity.userInfoViewHolder?.setText(R.id.business_buyed_treasure, userInfo.userBuyTreasure ?: "0")
            activity.userInfoViewHolder?.setText(R.id.business_selled_treasure, userInfo.userSellTreasure ?: "0")

            //绑定数据后设置点击事件并加载作品
            activity.onClickUserInfo()
            // The production list is requested only after the profile load succeeds.
            activity.onLoadPersonProduction()
            BLoading.init()?.setWarnning(activity.bloading, false)
        } else {
            activity.loadFail(activity.getString(R.string.network_data_error))
        }
    }

    @Override
    override fun _onError(message: String) {
        super._onError(message)
        // Unlike completion, the error path passes false to viewRefresh.
        activity.viewRefresh(activity.refreshLayout, false)
        activity.loadError()
        activity.loadFail(message)
    }

    internal class PrivateChatClickListener(private val callback: PersonalHomepageActivityOnLoadUserInfoCallback) : View.OnClickListener {
        override fun onClick(v: View) {
            // Nothing happens when AccountUtils.line() is false; if no profile was stored, the id,
            // avatar, name and userId passed are null.
            if (AccountUtils.line()) {
                IMClient.init(callback.activity)?.startPrivateChat(callback.activity.personInfo?.id, callback.activity.personInfo?.userAvatar, callback.activity.personInfo?.userName, callback.activity.personInfo?.userId)
            }
        }
    }
}
