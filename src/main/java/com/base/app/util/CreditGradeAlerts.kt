/*
 * Shows a centered, full-width dialog with a credit grade, a caption and a navigation icon that
 * closes it and reports back through AlertClickListener.alertLeft(). getAlertDialog() builds the
 * dialog and sets its content view, but the view references are looked up only in onCreate, which
 * runs when the dialog is first shown. shows() and the overridden dismiss() skip showing twice,
 * showing for a finishing Activity, and dismissing a dialog that is not visible.
 */
package com.base.app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.ixvinix.im.R

class CreditGradeAlerts : Dialog {

    var creditGradeText: TextView? = null
    var creditGrade: TextView? = null
    var creditNavigation: ImageView? = null

    private var mAlertClickListener: AlertClickListener? = null

    /**
     * Each dialog keeps its own Context, set by its constructor. shows() and dismiss() check
     * this dialog's Context.
     */
    private var mContext: Context? = null

    /**
     * Returns this so the listener can be set in a chain with setGrade and setGradeText.
     */
    fun setAlertClickListener(mAlertClickListener: AlertClickListener?): CreditGradeAlerts? {
        this.mAlertClickListener = mAlertClickListener
        return this
    }


    constructor(context: Context) : super(context, R.style.BasisDialogStyle) {
        mContext = context
    }

    constructor(context: Context, layout: Int) : super(context, R.style.BasisDialogStyle) {
        mContext = context
    }

    companion object {

        fun getAlertDialog(context: Context): CreditGradeAlerts {
            return getAlertDialog(context, com.zalrelin.contact.time.R.layout.dialog_show_credit)
        }

        fun getAlertDialog(context: Context, layoutResId: Int): CreditGradeAlerts {
            val dialogAlert = CreditGradeAlerts(context, R.style.BasisDialogStyle)
            dialogAlert.setContentView(layoutResId)
            val dialogWindow = dialogAlert.window
            dialogWindow?.setGravity(Gravity.CENTER)
            val lp = dialogWindow?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            if (dialogWindow != null) {
                dialogWindow.attributes = lp
            }
            return dialogAlert
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        creditGradeText = findViewById(com.zalrelin.contact.time.R.id.credit_grade_text)
        creditGrade = findViewById(com.zalrelin.contact.time.R.id.credit_grade)
        creditNavigation = findViewById(com.zalrelin.contact.time.R.id.credit_navigation)

        // The dialog is closed before the callback runs, so the listener sees it already
        // dismissed.
        creditNavigation?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                mAlertClickListener?.alertLeft()
            }
        })
    }

    /**
     * creditGrade stays null until onCreate has run on the first show, so before that this call
     * changes nothing; the same holds for setGradeText.
     */
    fun setGrade(grade: String?): CreditGradeAlerts {
        creditGrade?.text = grade
        return this
    }

    fun setGradeText(gradeText: String?): CreditGradeAlerts {
        creditGradeText?.text = gradeText
        return this
    }

    fun shows(): CreditGradeAlerts? {
        // mContext is cast to Activity, so the dialog must be built with an Activity context.
        // show() is skipped while that Activity is finishing or if the dialog is already on
        // screen.
        if (null != mContext && !(mContext as Activity).isFinishing) {
            if (null != this && !this.isShowing)
                this.show()
        }
        return this
    }

    override fun dismiss() {
        // Dismisses whenever the dialog is showing, also while the Activity is finishing.
        if (null != mContext) {
            if (null != this && this.isShowing)
                super.dismiss()
        }
    }


    interface AlertClickListener {
        fun alertLeft()
        fun alertRight()
    }

}
