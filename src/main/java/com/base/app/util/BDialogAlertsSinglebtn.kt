/*
 * A single-button alert dialog. The factory inflates a layout into a centred, full-width window.
 * Views are bound when the dialog is first created on show, and a tap on either bound view
 * dismisses it and then notifies the one listener. Setters return the dialog so calls can be
 * chained, for example getAlertDialog(ctx).setCancel()?.shows()?.setTitles(text).
 */
package com.base.app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.base.app.R

/**
 * Each dialog keeps the context it was constructed with; it must be an Activity for shows() and
 * dismiss().
 */
class BDialogAlertsSinglebtn : Dialog {
    /**
     * Bound only in onCreate, which Dialog runs on the first show. Until then it is null and
     * setTitles does nothing.
     */
    var mDialogAlertTitle: TextView? = null
    /**
     * Bound to R.id.dialog_alert_dimiss; a tap dismisses and then calls onNavigative.
     */
    var mDialogAlertNavigative: ImageView? = null
    /**
     * Bound to R.id.dialog_alert_navigative and given the same dismiss-then-onNavigative action as
     * the other view.
     */
    var mDialogAlertBack: TextView? = null
    private var mAlertClickListener: AlertClickListener?=null
    private var mContext: Context?=null

    constructor(context: Context) : super(context, R.style.BasisDialogStyle){
        mContext = context
    }
    constructor(context: Context, themeResId: Int) : super(context, R.style.BasisDialogStyle){
        mContext=context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mDialogAlertTitle=findViewById(R.id.dialog_alert_title)
        mDialogAlertNavigative=findViewById(R.id.dialog_alert_dimiss)
        mDialogAlertBack=findViewById(R.id.dialog_alert_navigative)
        mDialogAlertNavigative?.setOnClickListener {
            dismiss()
            mAlertClickListener?.onNavigative()
        }
        mDialogAlertBack?.setOnClickListener {
            dismiss()
            mAlertClickListener?.onNavigative()
        }
    }

    fun setCancel():BDialogAlertsSinglebtn?{
        // Turns off both back-key cancel and outside-touch cancel, so only the bound views or a
        // dismiss() call close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        return this
    }

    fun setTitles(title:String):BDialogAlertsSinglebtn?{
        mDialogAlertTitle?.setText(title)
        return this
    }

    fun shows(): BDialogAlertsSinglebtn? {
        if (mContext!=null){
            // Throws ClassCastException when the context is not an Activity; a finishing Activity
            // or an already showing dialog skips show().
            val mActivity=(mContext) as Activity
            if (!mActivity.isFinishing && this != null && !isShowing) {
                show()
            }
        }
        return this
    }

    /**
     * Dismisses the dialog whenever it is showing, including while the activity is finishing.
     */
    override fun dismiss() {
        if (mContext!=null) {
            val mActivity = ((mContext) as Activity)
            if (this != null && isShowing) {
                super.dismiss()
            }
        }
    }

    companion object{
        fun getAlertDialog(context: Context): BDialogAlertsSinglebtn {
            return getAlertDialog(context,R.layout.base_dialog_alerts_single_btn)
        }
        fun getAlertDialog(context: Context, layoutResID: Int): BDialogAlertsSinglebtn {
            val dialogAlert = BDialogAlertsSinglebtn(context, R.style.BasisDialogStyle)
            dialogAlert.setContentView(layoutResID)
            val dialogWindow = dialogAlert.window
            dialogWindow?.setGravity(Gravity.CENTER)
            // The attributes are changed and assigned back so the window applies the full width
            // and wrapped height.
            val lp = dialogWindow?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow?.attributes = lp
            return dialogAlert
        }
    }

    fun setAlertClickListener(click: AlertClickListener?):BDialogAlertsSinglebtn?{
        mAlertClickListener=click
        return this
    }
    interface AlertClickListener{
        fun onNavigative()
    }

}
