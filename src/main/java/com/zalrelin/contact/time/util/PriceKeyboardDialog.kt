/*
 * Shows a bottom-anchored dialog with three numeric fields (price, postage, inventory) and a
 * 3-column grid of on-screen keys, and sends each key tap to whichever field has focus. onCreate
 * inflates the layout and finds the views, then initView adds input filters, builds the twelve
 * keys and wires the clear, finish and free-postage controls. The setters fill the fields only
 * after onCreate has run; before that the view fields are null and each safe call does nothing.
 * The finish button hands all three texts to mOnInputListener and does not dismiss the dialog.
 */
package com.zalrelin.contact.time.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputFilter
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.base.app.util.BDenialKeyboardEditText
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.adapter.PriceKeyboardAdapter
import com.zalrelin.contact.time.model.PriceSoftKeyboard
import com.aldenex.lib.utils.StringUtil
import com.aldenex.lib.utils.inputfilter.CashierInputFilter
import com.aldenex.lib.utils.inputfilter.DecimalsMaxInputFilter

class PriceKeyboardDialog(context: Context) : Dialog(context, R.style.base_DialogRiseAlphaBg) {

    /**
     * Backs the key grid; its last index is the dismiss key, which the click handler finds by
     * position.
     */
    private var keyboards: ArrayList<PriceSoftKeyboard> = ArrayList<PriceSoftKeyboard>()

    private var keyboardAdapter: PriceKeyboardAdapter? = null

    private var mWalletDialogList: RecyclerView? = null

    private var sellsPrice: BDenialKeyboardEditText? = null

    private var postage: BDenialKeyboardEditText? = null

    private var inventory: BDenialKeyboardEditText? = null

    private var inputClear: FrameLayout? = null

    private var inputFinish: TextView? = null

    private var needPostage: LinearLayout? = null

    interface OnInputListener {
        fun onInputFinish(view: View?, price: String?, postage: String?, inventory: String?)
    }

    var mOnInputListener: OnInputListener? = null

    /**
     * When true, the postage field is disabled and emptied; set by the needPostage toggle and by
     * setPostage for a non-positive value.
     */
    private var isFreightFree: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.publish_dialog_make_a_price)
        val dialogWindow = window

        // Anchors the window to the bottom at full width and content height, like a keyboard
        // panel.
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        // These casts are to non-null types, so they throw if the layout lacks any of these ids.
        mWalletDialogList = findViewById<View>(R.id.input_key_board_list) as RecyclerView
        sellsPrice = findViewById<View>(R.id.sells_price) as BDenialKeyboardEditText
        postage = findViewById<View>(R.id.postage) as BDenialKeyboardEditText
        inputFinish = findViewById<View>(R.id.input_finish) as TextView
        inputClear = findViewById<View>(R.id.input_clear) as FrameLayout
        needPostage = findViewById<View>(R.id.need_postage) as LinearLayout
        inventory = findViewById<View>(R.id.inventory) as BDenialKeyboardEditText

        initView()
    }


    private fun initView() {
        sellsPrice?.filters = arrayOf<InputFilter>(CashierInputFilter(), DecimalsMaxInputFilter(-1, 10000.0, 0))
        postage?.filters = arrayOf<InputFilter>(CashierInputFilter(), DecimalsMaxInputFilter(-1, 10000.0, 0))
        inventory?.filters = arrayOf<InputFilter>(CashierInputFilter(), DecimalsMaxInputFilter(-1, 10000.0, 0))
        needPostage?.isSelected = isFreightFree

        // Three columns over twelve keys give four rows: 1-9, then a blank key, 0 and the dismiss
        // key.
        mWalletDialogList?.layoutManager = GridLayoutManager(context, 3)
        keyboardAdapter = PriceKeyboardAdapter(context, R.layout.item_keyboard, keyboards)
        mWalletDialogList?.adapter = keyboardAdapter
        initData()

        // Acts as backspace: sends a KEYCODE_DEL key-down (action 0 is ACTION_DOWN) to the first
        // focused field, checked as price, postage, inventory; with no focused field nothing
        // happens.
        inputClear?.setOnClickListener {
            if (sellsPrice != null && sellsPrice!!.hasFocus()) {
                val event = KeyEvent(0, KeyEvent.KEYCODE_DEL)
                sellsPrice?.onKeyDown(KeyEvent.KEYCODE_DEL, event)
            } else if (postage != null && postage!!.hasFocus()) {
                val event = KeyEvent(0, KeyEvent.KEYCODE_DEL)
                postage?.onKeyDown(KeyEvent.KEYCODE_DEL, event)
            } else if (inventory != null && inventory!!.hasFocus()) {
                val event = KeyEvent(0, KeyEvent.KEYCODE_DEL)
                inventory?.onKeyDown(KeyEvent.KEYCODE_DEL, event)
            }
        }
        keyboardAdapter?.setOnViewClickListener(object : PriceKeyboardAdapter.OnViewClickListener {
            override fun onViewClick(view: View?, position: Int, numStr: String) {
                // Index 11 closes the dialog, and index 9 has an empty num and is ignored, so only
                // digits reach the focused field.
                if (position == keyboards.size - 1) dismiss() else if ("" != numStr) {
                    if (sellsPrice != null && sellsPrice!!.hasFocus()) {
                        sellsPrice?.append(numStr)
                    } else if (postage != null && postage!!.hasFocus()) {
                        postage?.append(numStr)
                    } else if (inventory != null && inventory!!.hasFocus()) {
                        inventory?.append(numStr)
                    }
                }
            }
        })

        inputFinish?.setOnClickListener {
            mOnInputListener?.onInputFinish(it, sellsPrice?.text.toString(), postage?.text.toString(), inventory?.text.toString())
        }

        needPostage?.setOnClickListener {
            // Both directions clear postage, so turning free postage off starts from an empty
            // field with the input hint.
            isFreightFree = !isFreightFree
            needPostage?.isSelected = isFreightFree
            postage?.isEnabled = !isFreightFree
            postage?.setText("")
            postage?.hint = context.getString(if (isFreightFree) R.string.app_publish_postage_not_need_hint else R.string.app_publish_postage_input_hint)
        }
    }


    fun setSellPrice(price:String?) {
        sellsPrice?.setText(price)
    }


    fun setPostage(price:String?) {
        // toInt throws NumberFormatException unless emptyExtra returns a whole number, e.g.
        // "12.5". A positive value is shown; anything else turns free postage on, and this method
        // never turns it off.
        val postageValue = StringUtil.emptyExtra(price, "0").toInt()
        if (postageValue > 0) {
            postage?.setText(price)
        } else {
            isFreightFree = true
            needPostage?.isSelected = isFreightFree
            postage?.isEnabled = !isFreightFree
            postage?.setText("")
            postage?.hint = context.getString(if (isFreightFree) R.string.app_publish_postage_not_need_hint else R.string.app_publish_postage_input_hint)
        }
    }


    fun setInventory(count:String?) {
        // Same parsing rule as setPostage; zero or a negative count leaves the field empty.
        val countValue = StringUtil.emptyExtra(count, "0").toInt()
        if (countValue > 0) {
            inventory?.setText(count)
        } else {
            inventory?.setText("")
        }
    }


    /**
     * Appends to keyboards without clearing it, so each extra call adds twelve more keys.
     */
    fun initData() {
        fillToKeyBoard()
    }


    private fun fillToKeyBoard() {
        // The loop runs i = 0..11: keys 0-8 get 1-9; key 9 is blank; key 10 reads nums[10], never
        // assigned, so it keeps the IntArray default 0 and shows "0"; key 11 is the dismiss icon.
        val nums = IntArray(11)
        for (i in 0..11) {
            if (i < 9) {
                nums[i] = i + 1
            }
            nums[9] = 0

            val key = PriceSoftKeyboard()
            key.position = i
            if (i == 9) {
                key.num = ""
            } else if (i == 10) {
                key.num = nums[nums.size - 1].toString()
            } else if (i == 11) {
                key.num = ""
                key.clearIcon = R.drawable.fm_keyboard_dismiss
            } else {
                key.num = nums[i].toString()
            }
            keyboards.add(key)
        }

        keyboardAdapter?.notifyDataSetChanged()
    }


    fun setOnInputListener(listener: OnInputListener?) {
        mOnInputListener = listener
    }

}
