/*
 * Builds a centered, full-width notice dialog that shows a title, a message and an optional info
 * line, and closes through a single image view. The companion factory sets the layout and window
 * size. Once the platform runs onCreate on the first show, initView looks up the views and wires
 * the close image. Setters chain by returning the dialog and change a view only after that lookup,
 * so earlier calls have no effect.
 */
package com.base.app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.base.app.R

class BDialogAlerts(context: Context) : Dialog(context, R.style.BasisDialogStyle) {
    /**
     * Null until initView runs; every setter skips its change while its view is still null.
     */
    var mDialogAlertTitle: TextView? = null
    var mDialogAlertMessage: TextView? = null
    var mDialogAlertInfo: TextView? = null

    /**
     * Holds the image with id dialog_alert_dimiss, the only clickable view this class wires.
     */
    var mDialogAlertNavigative: ImageView? = null

    // The theme argument is ignored; the dialog always uses BasisDialogStyle.
    constructor(context: Context, themeResId: Int) : this(context)

    // shows() checks the activity this dialog was created with.
    private val mOwnerContext: Context = context

    private var mAlertClickListener: AlertClickListener? = null

    fun setInfoVisible(isVisible: Boolean): BDialogAlerts? {
        if (mDialogAlertInfo != null) {
            mDialogAlertInfo!!.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        }
        return this
    }

    /**
     * Blocks both back-key and outside-touch cancel, so the close image or a dismiss call is the
     * only way the dialog closes.
     */
    fun setCancel(): BDialogAlerts? {
        super.setCancelable(false)
        super.setCanceledOnTouchOutside(false)
        return this
    }

    fun setTitles(title: String): BDialogAlerts? {
        if (mDialogAlertTitle != null) {
            mDialogAlertTitle!!.text = title
        }
        return this
    }

    fun setMessage(message: String): BDialogAlerts? {
        if (mDialogAlertMessage != null) {
            mDialogAlertMessage!!.text = message
        }
        return this
    }


    fun setMessageColor(colorRes: Int): BDialogAlerts? {
        if (mDialogAlertMessage != null) {
            mDialogAlertMessage!!.setTextColor(colorRes)
        }
        return this
    }


    fun setInfo(info: String): BDialogAlerts? {
        if (mDialogAlertInfo != null) {
            mDialogAlertInfo!!.text = info
        }
        return this
    }



    // Only shows while the owning activity is still alive.
    fun shows(): BDialogAlerts? {
        // The cast requires an Activity context, or it throws ClassCastException; a dialog that is
        // already showing is not shown again.
        if (!(mOwnerContext as Activity).isFinishing && !isShowing) {
            show()
        }
        return this
    }

    override fun dismiss() {
        // Does nothing when the dialog is not showing, so the close handler and outside callers
        // can call it without checking first.
        if (isShowing) {
            super.dismiss()
        }
    }

    private fun initView() {
        mDialogAlertTitle = findViewById<TextView>(R.id.dialog_alert_title)
        mDialogAlertMessage = findViewById<TextView>(R.id.dialog_alert_message)
        mDialogAlertInfo = findViewById<TextView>(R.id.dialog_alert_info)
        mDialogAlertNavigative = findViewById<ImageView>(R.id.dialog_alert_dimiss)

        // Closes first, then reports through alertLeft if a listener is set.
        mDialogAlertNavigative?.setOnClickListener({
            dismiss()
            mAlertClickListener?.alertLeft()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    companion object {

        fun getAlertDialog(context: Context): BDialogAlerts {
            return getAlertDialog(context, R.layout.base_dialog_alerts)
        }

        /**
         * The layout must hold the ids initView looks up, or those fields stay null and their
         * setters do nothing; the window is centered, full width and as tall as its content.
         */
        fun getAlertDialog(context: Context, layoutResId: Int): BDialogAlerts {
            val dialogAlert = BDialogAlerts(context, R.style.BasisDialogStyle)
            dialogAlert.setContentView(layoutResId)
            val window: Window? = dialogAlert.window
            window?.setGravity(Gravity.CENTER)
            val layoutParams = window?.attributes
            layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = layoutParams
            return dialogAlert
        }
    }


    /**
     * Null clears the listener, after which the close image only dismisses.
     */
    fun setAlertClickListener(mAlertClickListener: AlertClickListener?): BDialogAlerts? {
        this.mAlertClickListener = mAlertClickListener
        return this
    }

    interface AlertClickListener {
        fun alertLeft()
        fun alertRight()
    }
}
