/*
 * Shows a bottom-anchored, full-width dialog that lists two payment methods and reports which row
 * was tapped. initView attaches a vertical list adapter, then initData adds an Alipay entry at
 * position 0 and a WeChat entry at position 1. Callers must therefore read the reported position
 * in that order. A row tap forwards the view and position to OnViewClickListener, then dismisses
 * the dialog.
 */
package com.ixvinix.wallet.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.ixvinix.wallet.R
import com.ixvinix.wallet.adapter.WalletPayMethodAdapter
import com.ixvinix.wallet.entity.WalletPayMethod

import java.util.ArrayList

class DialogPayMethod(context: Context) : Dialog(context, R.style.WalletDialogPopping) {

    private var mWalletDialogList : RecyclerView? = null
    private var mWalletDialogTitle : TextView? = null
    private var payMethodAdapter : WalletPayMethodAdapter? = null
    private var methods : ArrayList<WalletPayMethod> = arrayListOf()
    /**
     * Public and nullable. If it is unset, a row tap still closes the dialog.
     */
    var mOnViewClickListener: OnViewClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallet_dialog_list)
        val window = window
        window.setGravity(Gravity.BOTTOM)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        mWalletDialogList = findViewById(R.id.wallet_dialog_list)
        mWalletDialogTitle = findViewById(R.id.wallet_dialog_title)
        findViewById<ImageView>(R.id.wallet_dialog_finish).setOnClickListener{
            dismiss()
        }
        initView()
    }

    private fun initView() {
        mWalletDialogTitle?.text = context.getString(R.string.wallet_pay_method)
        mWalletDialogList?.layoutManager = LinearLayoutManager(context)
        payMethodAdapter = WalletPayMethodAdapter(context,
                R.layout.wallet_item_pay_method, methods)
        mWalletDialogList?.adapter = payMethodAdapter
        // Runs after the adapter is attached, so the notifyDataSetChanged call in initData
        // refreshes the list on screen.
        initData()
        payMethodAdapter?.setOnViewClickListener(object : WalletPayMethodAdapter.OnViewClickListener {
            override fun onViewClick(view: View?, position: Int) {
                // The listener runs before dismiss, while the dialog is still showing.
                mOnViewClickListener?.onViewClick(view, position)
                dismiss()
            }
        })
    }

    private fun initData() {
        // Positions are fixed: 0 uses the base_alipay_pay icon and Alipay title, and 1 uses the
        // WeChat ones. Adding a method means extending both the range and the when.
        for (i in 0..1) {
            val payMethod = WalletPayMethod()
            when (i) {
                0 -> {
                    payMethod.icon = R.drawable.base_alipay_pay
                    payMethod.title = context.resources.getString(R.string.wallet_pay_method_on_alipay)
                }
                1 -> {
                    payMethod.icon = R.drawable.base_wechat_pay
                    payMethod.title = context.resources.getString(R.string.wallet_pay_method_on_wechat)
                }
            }
            methods.add(payMethod)
        }
        payMethodAdapter?.notifyDataSetChanged()
    }

    fun setOnViewClickListener(mOnViewClickListener: OnViewClickListener) {
        this.mOnViewClickListener = mOnViewClickListener
    }

    interface OnViewClickListener {
        fun onViewClick(view: View?, position: Int)
    }

}
