/*
 * Shows a dialog in which the user picks one of three payment methods and confirms the choice. The
 * factory sets the layout and sizes the window, and when the dialog is created onCreate looks up
 * the option views, wires their clicks and marks the current choice. Tapping an option stores it
 * in currentPayMethod and reruns initMethod, so exactly one option is selected. The confirm button
 * hands the stored method to the listener set through setClickListener, and the close icon
 * dismisses the dialog.
 */
package com.ixvinix.orders.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.ixvinix.orders.R

class PayMethodDialog(context: Context) : Dialog(context, R.style.BasisDialogStyle) {
    var mPayBalances: TextView? = null
    var mPayAlipay: TextView? = null
    var mPayWechat: TextView? = null
    var mPayConfirm: TextView? = null
    var mPayDismiss: ImageView? = null

    private var mClickListener: ClickListener? = null
    /**
     * Starts as BALANCES, so pressing confirm without touching any option reports BALANCES.
     */
    private var currentPayMethod: Method = Method.BALANCES

    companion object {
        /**
         * Uses the default payment-method layout; with the two-argument form, any view id missing
         * from another layout leaves its field null, and the null-safe calls skip it.
         */
        fun getAlertDialog(context: Context) : PayMethodDialog {
            return getAlertDialog(context, R.layout.order_dialog_pay_method)
        }

        // Creates the dialog centred on screen, full width and wrapping its content in height
        fun getAlertDialog(context: Context, layoutResId: Int) : PayMethodDialog {
            val dialogPaymethod = PayMethodDialog(context)
            // The content view is set here, before the dialog is shown, because onCreate looks up
            // the option views by id and would find none without it.
            dialogPaymethod.setContentView(layoutResId)

            val window = dialogPaymethod?.window
            window?.setGravity(Gravity.CENTER)
            val alertdialog = window?.attributes
            alertdialog?.width = WindowManager.LayoutParams.MATCH_PARENT
            alertdialog?.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The changed attributes are written back to the window so the full width and wrapped
            // height take effect.
            window?.attributes = alertdialog

            return dialogPaymethod
        }
    }

    enum class Method { BALANCES, ALIPAY, WECHAT }

    interface ClickListener {
        fun onPay(method: Method)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first so that initMethod has views to mark.
        initView()
        initMethod()
    }

    private fun initView() {
        mPayBalances    = findViewById(R.id.pay_balances) as TextView?
        mPayAlipay      = findViewById(R.id.pay_alipay) as TextView?
        mPayWechat      = findViewById(R.id.pay_wechat) as TextView?
        mPayConfirm     = findViewById(R.id.confirm_pay) as TextView?
        mPayDismiss     = findViewById(R.id.pay_dismiss) as ImageView?
        mPayBalances?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                currentPayMethod = Method.BALANCES
                initMethod()
            }
        })
        mPayAlipay?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                currentPayMethod = Method.ALIPAY
                initMethod()
            }
        })
        mPayWechat?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                currentPayMethod = Method.WECHAT
                initMethod()
            }
        })
        mPayConfirm?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only reports the chosen method; closing the dialog after paying is left to the
                // listener.
                mClickListener?.onPay(currentPayMethod)
            }
        })
        mPayDismiss?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * Sets isSelected to true on the view for currentPayMethod and false on the other two; after
     * tapping the Alipay view, only mPayAlipay is selected.
     */
    private fun initMethod() {
        mPayBalances?.isSelected = currentPayMethod == Method.BALANCES
        mPayAlipay?.isSelected = currentPayMethod == Method.ALIPAY
        mPayWechat?.isSelected = currentPayMethod == Method.WECHAT
    }

    fun setClickListener(mClickListener: ClickListener) {
        this.mClickListener = mClickListener
    }
}
