/*
 * Shows a bottom-anchored, full-width dialog for entering a six-character pay password on an
 * on-screen keypad. onCreate binds the views and calls initView. initView attaches a three-column
 * grid adapter, fills its twelve keys through fillToKeyBoard and wires key taps: number keys
 * append to the PasswordInputView, and the last key sends a delete key event. When the sixth
 * character lands, OnInputListener.onInputFinish receives the text. Callers can read the text back
 * with getPayPwdContent or reset it with clearPassword.
 */
package com.ixvinix.wallet.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.base.app.util.KeyBoardRandomArrange
import com.ixvinix.wallet.R
import com.ixvinix.wallet.adapter.WalletSoftKeyboardAdapter
import com.ixvinix.wallet.entity.WalletSoftKeyBoard

import java.util.ArrayList

class DialogInputPayPwd(context: Context) : Dialog(context, R.style.WalletDialogPopping) {

    private var mWalletDialogPayPwd : PasswordInputView? = null
    private var mWalletDialogList : RecyclerView? = null
    private var mWalletDialogTitle : TextView? = null
    /**
     * Holds twelve entries once filled: nine values from the front of the number array, a blank
     * key, the array's last value, then the delete key.
     */
    private var keyboards : ArrayList<WalletSoftKeyBoard> = arrayListOf()
    private var keyboardAdapter : WalletSoftKeyboardAdapter? = null
    /**
     * Public, so it can be set directly or through setOnInputListener. A null listener just drops
     * both callbacks.
     */
    var mOnInputListener: OnInputListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallet_dialog_input_pay_pwd)
        // Tapping outside does not close the dialog; the finish icon dismisses it.
        setCanceledOnTouchOutside(false)
        val window = window
        window.setGravity(Gravity.BOTTOM)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        mWalletDialogPayPwd = findViewById(R.id.wallet_dialog_pay_pwd)
        mWalletDialogList = findViewById(R.id.wallet_soft_keyboard)
        mWalletDialogTitle = findViewById(R.id.wallet_dialog_title)
        findViewById<ImageView>(R.id.wallet_dialog_finish).setOnClickListener{
            dismiss()
        }
        findViewById<TextView>(R.id.wallet_dialog_forget_pwd).setOnClickListener{
            mOnInputListener?.onForgetPwd(findViewById(R.id.wallet_dialog_forget_pwd))
        }
        initView()
    }

    private fun initView() {
        // Consuming every touch on the password view stops users from editing it directly, so its
        // text changes only through the keypad.
        mWalletDialogPayPwd?.setOnTouchListener { _, _ -> true }
        mWalletDialogTitle?.text = context.getString(R.string.wallet_input_pay_pwd)
        mWalletDialogList?.layoutManager = GridLayoutManager(context, 3)
        keyboardAdapter = WalletSoftKeyboardAdapter(context,
                R.layout.wallet_item_soft_keyboard_single, keyboards)
        mWalletDialogList?.adapter = keyboardAdapter
        initData()
        keyboardAdapter?.setOnViewClickListener(object : WalletSoftKeyboardAdapter.OnViewClickListener {
            override fun onViewClick(view: View?, position: Int, numStr: String) {
                // This is position 11 after fillToKeyBoard. A KEYCODE_DEL down event is passed
                // straight to the password view's onKeyDown.
                if (position == keyboards.size - 1) {
                    // The last key deletes one character
                    val downEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                    mWalletDialogPayPwd?.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent)
                } else {
                    // Skips the blank key at position 9, whose num is empty.
                    if ("" == numStr) {
                        return
                    }
                    // Caps input at six characters. With five entered, a tap appends the sixth and
                    // fires onInputFinish once. Later taps are ignored until the text is shortened
                    // or cleared.
                    if ((mWalletDialogPayPwd?.originText?.length ?: 0) < 6) {
                        mWalletDialogPayPwd?.append(numStr)
                        if (mWalletDialogPayPwd?.originText?.length == 6) {
                            mOnInputListener?.onInputFinish(view, mWalletDialogPayPwd?.originText)
                        }
                    }
                }
            }
        })
    }

    private fun initData() {
        fillToKeyBoard()
    }

    fun getPayPwdContent(): String {
        // Returns an empty string if the view is not yet bound, before onCreate, or if its text is
        // null.
        return mWalletDialogPayPwd?.originText ?: ""
    }

    fun clearPassword() {
        mWalletDialogPayPwd?.removeAll()
    }

    private fun fillToKeyBoard() {
        // Only indices 0 to 8 and the last index of this array are used. Three grid columns lay
        // the 12 keys out as four rows, and the last row is blank, last value, delete.
        val numbers = KeyBoardRandomArrange.randomBoardArray2()
        for (i in 0..11) {
            val keyBoard = WalletSoftKeyBoard()
            keyBoard.position = i
            when (i) {
                9 -> keyBoard.num = ""
                10 -> keyBoard.num = numbers[numbers.size - 1].toString()
                11 -> {
                    keyBoard.num = ""
                    keyBoard.clearIcon = R.drawable.wallet_soft_keyboard_clear
                }
                else -> keyBoard.num = numbers[i].toString()
            }
            keyboards.add(keyBoard)
        }
        // Needed because initView attaches the adapter before this list is filled.
        keyboardAdapter?.notifyDataSetChanged()
    }

    fun setOnInputListener(mOnInputListener: OnInputListener?) {
        this.mOnInputListener = mOnInputListener
    }

    /**
     * onInputFinish gets the tapped key's view and the full six-character text. onForgetPwd gets
     * the forget-password TextView.
     */
    interface OnInputListener {
        fun onInputFinish(view: View?, pwd: String?)
        fun onForgetPwd(view : View?)
    }

}
