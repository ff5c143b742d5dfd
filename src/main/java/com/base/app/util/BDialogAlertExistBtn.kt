/*
 * Builds a centered, full-width confirmation dialog with a message, an optional info line and two
 * text buttons, left and right, split by a divider. The companion factory sets the layout and
 * window size. The platform then runs onCreate on the first show, and initView looks up the views
 * and wires both buttons. The setters return the dialog for chaining but only reach views after
 * that lookup, so calls made before the first show change nothing. Each button click dismisses the
 * dialog and then reports to the optional AlertClickListener.
 */
package com.base.app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import com.base.app.R
import com.aldenex.lib.utils.LibDevice

class BDialogAlertExistBtn(context: Context) : Dialog(context, R.style.BasisDialogStyle) {
    /**
     * These view references stay null until initView fills them from the content layout; each
     * setter checks for null and otherwise returns without changing anything.
     */
    var mDialogAlertLayout: LinearLayout? = null
    var mDialogAlertMessage: TextView? = null
    var mDialogAlertInfo: TextView? = null
    var mDialogVerticalDivier: View? = null
    var mDialogAlertNavigative: TextView? = null
    var mDialogAlertPositive: TextView? = null

    // The theme argument is ignored; the dialog always uses BasisDialogStyle.
    constructor(context: Context, themeResId: Int) : this(context)

    // shows() and dismiss() check the activity this dialog was created with.
    private val mOwnerContext: Context = context

    private var mAlertClickListener: AlertClickListener? = null

    /**
     * Horizontal padding is fixed at 25dp, converted to pixels through LibDevice; top and bottom
     * go to setPadding as given, so they must already be pixel values.
     */
    fun setAlertLayoutPaddingTB(top: Int, bottom: Int): BDialogAlertExistBtn {
        if (mDialogAlertLayout != null) {
            mDialogAlertLayout!!.setPadding(LibDevice.dp2px(context, 25f), top, LibDevice.dp2px(context, 25f), bottom)
        }
        return this
    }

    /**
     * Hides or shows the left button and the divider together, so a single-button dialog keeps
     * only the right button with no separator left over.
     */
    fun setSingleBtn(isSingleBtn: Boolean): BDialogAlertExistBtn? {
        if (mDialogAlertNavigative != null) {
            mDialogAlertNavigative!!.setVisibility(if (isSingleBtn) View.GONE else View.VISIBLE)
        }
        if (mDialogVerticalDivier != null) {
            mDialogVerticalDivier!!.setVisibility(if (isSingleBtn) View.GONE else View.VISIBLE)
        }
        return this
    }

    fun setInfoVisible(isVisible: Boolean): BDialogAlertExistBtn? {
        if (mDialogAlertInfo != null) {
            mDialogAlertInfo!!.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        }
        return this
    }

    /**
     * Turns off both back-key cancel and touch-outside cancel, so the dialog closes only through
     * dismiss, such as from a button click.
     */
    fun setCancel(): BDialogAlertExistBtn? {
        super.setCancelable(false)
        super.setCanceledOnTouchOutside(false)
        return this
    }

    fun setMessageTextSize(textSize: Float): BDialogAlertExistBtn? {
        if (mDialogAlertMessage != null) {
            mDialogAlertMessage!!.textSize = textSize
        }
        return this
    }

    fun setMessage(message: String): BDialogAlertExistBtn? {
        if (mDialogAlertMessage != null) {
            mDialogAlertMessage!!.text = message
        }
        return this
    }

    fun setMessage(message: SpannableString): BDialogAlertExistBtn? {
        if (mDialogAlertMessage != null) {
            mDialogAlertMessage!!.text = message
        }
        return this
    }

    fun setMessageColor(colorRes: Int): BDialogAlertExistBtn? {
        if (mDialogAlertMessage != null) {
            mDialogAlertMessage!!.setTextColor(colorRes)
        }
        return this
    }

    fun setInfo(info: String): BDialogAlertExistBtn? {
        if (mDialogAlertInfo != null) {
            mDialogAlertInfo!!.text = info
        }
        return this
    }

    fun setInfo(info: SpannableString): BDialogAlertExistBtn? {
        if (mDialogAlertInfo != null) {
            mDialogAlertInfo!!.text = info
        }
        return this
    }

    fun setLeft(left: String): BDialogAlertExistBtn? {
        if (mDialogAlertNavigative != null) {
            mDialogAlertNavigative!!.text = left
        }
        return this
    }

    fun setLeftColor(colorRes: Int): BDialogAlertExistBtn? {
        if (mDialogAlertNavigative != null) {
            mDialogAlertNavigative!!.setTextColor(colorRes)
        }
        return this
    }

    fun setRight(right: String): BDialogAlertExistBtn? {
        if (mDialogAlertPositive != null) {
            mDialogAlertPositive!!.text = right
        }
        return this
    }

    fun setRightColor(colorRes: Int): BDialogAlertExistBtn? {
        if (mDialogAlertPositive != null) {
            mDialogAlertPositive!!.setTextColor(colorRes)
        }
        return this
    }

    // Only shows while the owning activity is still alive.
    fun shows(): BDialogAlertExistBtn? {
        // The owning context is cast to Activity, so a dialog built from any other context throws
        // ClassCastException here; the isShowing check makes repeated calls do nothing.
        if (!(mOwnerContext as Activity).isFinishing && !isShowing) {
            show()
        }
        return this
    }

    override fun dismiss() {
        // Dismisses whenever the dialog is showing, also while the activity is finishing.
        if (isShowing) {
            super.dismiss()
        }
    }

    private fun initView() {
        mDialogAlertLayout = findViewById<LinearLayout>(R.id.dialog_alert_layout)
        mDialogAlertMessage = findViewById<TextView>(R.id.dialog_alert_message)
        mDialogAlertInfo = findViewById<TextView>(R.id.dialog_alert_info)
        mDialogVerticalDivier = findViewById<View>(R.id.dialog_vertical_divier)
        mDialogAlertNavigative = findViewById<TextView>(R.id.dialog_alert_navigative)
        mDialogAlertPositive = findViewById<TextView>(R.id.dialog_alert_positive)

        // Dismisses before calling the listener, so the callback runs with the dialog already
        // closed and may open another one; with no listener set, a click only dismisses.
        mDialogAlertPositive?.setOnClickListener({
            dismiss()
            mAlertClickListener?.alertRight()
        })

        // The left button keeps the same order and reports through alertLeft.
        mDialogAlertNavigative?.setOnClickListener({
            dismiss()
            mAlertClickListener?.alertLeft()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once, on the first show or create, so this is the earliest point at which the
        // setters can reach the views.
        initView()
    }

    companion object {
        fun getAlertDialog(context: Context): BDialogAlertExistBtn {
            return getAlertDialog(context, R.layout.base_dialog_alert_exist_btn)
        }

        /**
         * Any layout passed here must contain the ids initView looks up; a missing id leaves that
         * field null and its setters do nothing.
         */
        fun getAlertDialog(context: Context, layoutResId: Int): BDialogAlertExistBtn {
            val dialogAlert = BDialogAlertExistBtn(context, R.style.BasisDialogStyle)
            dialogAlert.setContentView(layoutResId)
            val window: Window? = dialogAlert.window
            window?.setGravity(Gravity.CENTER)
            // The attributes are read, changed and written back through window.attributes so that
            // the new width and height take effect.
            val layoutParams = window?.attributes
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = layoutParams
            return dialogAlert
        }
    }

    /**
     * Passing null removes the listener; clicks then only dismiss.
     */
    fun setAlertClickListener(mAlertClickListener: AlertClickListener?): BDialogAlertExistBtn? {
        this.mAlertClickListener = mAlertClickListener
        return this
    }

    interface AlertClickListener {
        fun alertLeft()
        fun alertRight()
    }
}
