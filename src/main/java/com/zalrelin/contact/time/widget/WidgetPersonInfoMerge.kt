/*
 * A frame layout that shows either a logged-out panel or a logged-in profile panel, and fills the
 * profile with an avatar, a styled name line and a signature. The constructor inflates the layout,
 * forces the logged-out panel and connects each panel's click to the matching listener method.
 * setStatus stores the login state and applies it straight away, while the profile setters write
 * to the views with no state of their own.
 */
package com.zalrelin.contact.time.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.base.app.util.BGlide
import com.zalrelin.contact.time.R

import kotlinx.android.synthetic.main.widget_person_info.view.*

class WidgetPersonInfoMerge : FrameLayout {

    // This stays null until setOnViewClickListener is called, so clicks before then do nothing
    // because of the safe calls; the click lambdas read it at click time, so a listener set later
    // still receives clicks.
    private var mListener: OnViewClickListener? = null

    enum class LoginType {
        UNLOGINED, LOGINED
    }

    private var currentStatus: LoginType = LoginType.UNLOGINED

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) {
        inflateView(context, attr)
    }

    private fun inflateView(context: Context?, attr: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.widget_person_info, this)
        // This must run after inflate because setStatusView changes the visibility of the inflated
        // panels.
        setStatus(LoginType.UNLOGINED)

        person_unlogined_layout.setOnClickListener {
            mListener?.onLogin(it)
        }

        person_logined_layout.setOnClickListener {
            mListener?.onPersonInfo(it)
        }
    }

    fun setStatus(status: LoginType) {
        currentStatus = status
        setStatusView()
    }

    // This redraws from currentStatus alone, and exactly one of the two panels is visible in each
    // state.
    public fun setStatusView() {
        when (currentStatus) {
            LoginType.UNLOGINED -> {
                person_unlogined_layout.visibility = View.VISIBLE
                person_logined_layout.visibility = View.GONE
            }
            LoginType.LOGINED -> {
                person_unlogined_layout.visibility = View.GONE
                person_logined_layout.visibility = View.VISIBLE
            }
        }
    }

    fun setUserAvatar(url: String) {
        BGlide.getInstance().loadImageAtHead(context, person_user_avatar, url)
    }

    // The full text is formatted from both arguments, and the label is formatted from the username
    // alone; its length marks the split. For example, a 9-character label inside 20-character text
    // gives bold on 0..9 and 13 dp on 9..20, which matches only if the full text begins with the
    // label text.
    fun setUserName(userId: String?, username: String?) {
        val text = context.getString(R.string.app_userinfo_name, username, userId)
        var spannable = SpannableString(text)
        val textSizeSpannable = AbsoluteSizeSpan(13, true)

        val labelLength: Int = context.getString(R.string.app_userinfo_name_label, username).length

        spannable.setSpan(textSizeSpannable, labelLength, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, labelLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        person_user_name?.text = spannable
    }

    fun setUserSignal(signal: String?) {
        person_user_signal?.text = signal

        // The signature is capped at two lines and ends with an ellipsis when it is longer.
        person_user_signal?.maxLines = 2
        person_user_signal?.ellipsize = TextUtils.TruncateAt.END
    }

    fun setOnViewClickListener(mListener: OnViewClickListener?) {
        this.mListener = mListener
    }

    interface OnViewClickListener {
        fun onLogin(view: View?)
        fun onPersonInfo(view: View?)
    }
}
