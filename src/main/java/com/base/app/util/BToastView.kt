/*
 * Builds a centered custom toast from the base_toast layout and exposes setters for its icon,
 * message, description and duration. Although it extends Toast, every overridden method forwards
 * to a second Toast created in create(), which owns the inflated view, so these methods do not use
 * the superclass's own state. Callers set text and description before setStatus, which picks the
 * icon and message color and shows the description only when it has text.
 */
package com.base.app.util

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.base.app.R

class BToastView(context: Context) : Toast(context) {

    private var toast: Toast? = null

    private var logo: ImageView? = null
    private var message: TextView? = null
    private var desc: TextView? = null
    /**
     * Kept for resolving string and color resources in setText(Int), setDesc(Int) and setStatus.
     */
    private var context : Context? = null
    init {
        this.context = context
        create(context)
    }

    enum class Status {
        SUCCESS, FAIL
    }
    fun create(context: Context) {
        val toastLayout = LayoutInflater.from(context).inflate(
            R.layout.base_toast, null
        )
        logo = toastLayout.findViewById(R.id.toast_logo)
        message = toastLayout.findViewById(R.id.toast_message)
        desc = toastLayout.findViewById(R.id.toast_desc)

        toast = Toast(context)
        toast?.view = toastLayout
        toast?.setGravity(Gravity.CENTER, 0, 0)
    }
    override fun setDuration(duration: Int) {
        toast?.duration = duration
    }
    fun setLogo(resId: Int) {
        logo?.setImageResource(resId)
    }
    override fun setText(resId: Int) {
        message?.setText(context?.getString(resId))
    }
    override fun setText(s: CharSequence?) {
        message?.text = s
    }
    /**
     * Ids of 0 or below leave the current description untouched rather than clearing it.
     */
    fun setDesc(resId: Int) {
        if (resId > 0) {
            desc?.setText(context?.getString(resId))
        }
    }

    fun setDesc(s: CharSequence?) {
        desc?.text = s
    }
    fun setStatus(status: Status) {
        when (status) {
            Status.SUCCESS ->{
                setLogo(R.drawable.base_toast_success_logo)
                context?.resources?.getColor(R.color.white)?.let { message?.setTextColor(it) }
                desc?.visibility = if (TextUtils.isEmpty(desc?.text)) View.GONE else View.VISIBLE
            }
            Status.FAIL ->{
                setLogo(R.drawable.base_toast_warnning_logo)
                context?.resources?.getColor(R.color.base_treasure_controller_active_normal)?.let { message?.setTextColor(it) }
                desc?.visibility = if (TextUtils.isEmpty(desc?.text)) View.GONE else View.VISIBLE
            }
        }

    }
    override fun show() {
        toast?.show()
    }

}
