/*
 * Switches a chat input between the soft keyboard and an emoji panel, and scrolls a message list
 * to its last item after such changes. The constructor stores the views and attaches listeners to
 * the edit text, the list view and the selector icon, and those listeners drive the show and hide
 * calls. A swap of keyboard and panel is wrapped in lockContentViewHeight and
 * unlockContentViewHeight, so the content area keeps its pixel height meanwhile. The keyboard
 * height is measured from the window's visible frame and saved to shared preferences, so the panel
 * can take that height while the keyboard is closed.
 */
package com.dravovio.shougong.util.kotlin.emoji

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout

import com.ixvinix.im.R
import com.ixvinix.im.consts.IMConsts
import com.dravovio.shougong.widget.kotlin.IMWidgetEmoji
import com.aldenex.lib.utils.LibDevice
import com.aldenex.lib.widget.ImmBackEditText

import org.greenrobot.eventbus.EventBus

/***
 * EmojiUI in Kotlin.
 */
class EmojiUI(
        activity: Activity,
        editText: ImmBackEditText,
        emojiPanelView: View,
        emojiSelector: ImageView,
        externalView: View?,
        touchView: View?) {

    private var activity: Activity? = null
    private var editText: ImmBackEditText? = null
    private var emojiPanelView: View? = null
    private var emojiSelector: ImageView? = null
    private var inputMethodManager: InputMethodManager? = null
    private var sharedPreferences: SharedPreferences? = null
    private var externalView: View? = null
    private var handler: Handler? = null
    private var touchView: View? = null

    init {
        init(activity, editText, emojiPanelView, emojiSelector, externalView, touchView)
    }

    /**
     * The setters only replace the stored reference; listeners were attached by initEvent to the
     * views given at construction, so a view set later gets none unless initEvent runs again.
     */
    fun setEditText(editText: ImmBackEditText?): EmojiUI {
        this.editText = editText
        return this
    }

    fun setEmojiSelector(emojiSelector: ImageView?): EmojiUI {
        this.emojiSelector = emojiSelector
        return this
    }

    fun setEmojiPanelView(emojiPanelView: IMWidgetEmoji?): EmojiUI {
        this.emojiPanelView = emojiPanelView
        return this
    }

    fun setExternalView(externalView: View?): EmojiUI {
        this.externalView = externalView
        return this
    }

    fun init(activity: Activity,
             editText: ImmBackEditText,
             emojiPanelView: View,
             emojiSelector: ImageView,
             externalView: View?,
             touchView: View?) {
        this.activity = activity
        this.editText = editText
        this.emojiPanelView = emojiPanelView
        this.emojiSelector = emojiSelector
        this.externalView = externalView
        this.touchView = touchView
        handler = Handler()
        initEvent()
    }

    fun initEvent() {
        if (editText != null) {
            // Returning false lets the edit text still handle the touch itself, such as cursor
            // placement and focus. On finger lift with the panel open, the panel gives way to the
            // keyboard under a locked content height. The scroll request runs for every touch
            // action, not only lift.
            editText!!.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                    if (motionEvent.action == MotionEvent.ACTION_UP) {
                        if (isEmojiShown()) {
                            lockContentViewHeight()
                            hideEmojiPanel(true)
                            unlockContentViewHeight()
                        }
                    }
                    recyclerSmoothScollToBottom()
                    return false
                }
            })
        }
        if (touchView != null) {
            // On each drag event over the list, the "hidden_panel_clear_data" string is posted to
            // the default EventBus, and the panel, or else the keyboard, is closed without opening
            // the other. Returning false keeps the list's own scrolling.
            touchView!!.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_MOVE) {
                        EventBus.getDefault().post("hidden_panel_clear_data")//clear the data and hide the view;
                        if (isEmojiShown()) {
                            hideEmojiPanel(false)
                        } else if (isSoftKeyboardShown()) {
                            hideSoftKeyboard()
                        }
                    }
                    return false
                }
            })
        }

        if (emojiSelector != null) {
            // Toggles the panel; the height is locked only in the two cases where the keyboard and
            // the panel trade places, not when the panel opens with the keyboard already closed.
            emojiSelector!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (isEmojiShown()) {
                        lockContentViewHeight()
                        hideEmojiPanel(true)
                        unlockContentViewHeight()
                    } else {
                        if (isSoftKeyboardShown()) {
                            lockContentViewHeight()
                            showEmojiPanel()
                            unlockContentViewHeight()
                        } else {
                            showEmojiPanel()
                        }
                    }
                    recyclerSmoothScollToBottom()
                }
            })
        }
        // Services are fetched after the listeners are attached, which works because the listeners
        // only read them once an event arrives.
        inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        sharedPreferences = activity?.getSharedPreferences(IMConsts.EMOJI_KEYBOARD, Context.MODE_PRIVATE)
        handler = Handler()
    }

    /**
     * Pins the content view to its current pixel height and sets its weight to 0, so the
     * LinearLayout does not hand it the space freed or taken while the bottom views change. Other
     * params types leave the view unchanged.
     */
    fun lockContentViewHeight() {
        if (externalView != null) {
            if (externalView?.getLayoutParams() is LinearLayout.LayoutParams) {
                (externalView?.getLayoutParams() as LinearLayout.LayoutParams).height = externalView?.height ?: 0
                (externalView?.getLayoutParams() as LinearLayout.LayoutParams).weight = 0.0f
            }
        }
    }

    /**
     * Gives the weight of 1 back after 200 ms, leaving the keyboard or panel time to settle first.
     */
    fun unlockContentViewHeight() {
        handler?.postDelayed(object : Runnable {
            override fun run() {
                if (externalView != null) {
                    if (externalView?.getLayoutParams() is LinearLayout.LayoutParams) {
                        (externalView?.getLayoutParams() as LinearLayout.LayoutParams).weight = 1.0f
                    }
                }
            }
        }, 200)
    }

    /**
     * Keyboard height is screen height minus the visible frame minus LibDevice's bar height, e.g.
     * 1920 − 1100 − 60 = 760. A result of 0 counts as closed and is not stored; any other result
     * is saved, so each isSoftKeyboardShown call also refreshes the saved height.
     */
    private fun getSoftKeyboardHeight(): Int {
        var r: Rect? = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(r)
        val dispaly = r!!.bottom - r!!.top
        var avalibale = LibDevice.getScreenHeight(activity).toInt()
        val softInput = avalibale - dispaly - LibDevice.getBarHeight(activity).toInt()
        Log.e("Height-display", dispaly.toString())
        Log.e("Height-avaliable", avalibale.toString())
        Log.e("height-softInput", softInput.toString())
        if (softInput != 0) {
            sharedPreferences?.edit()?.putInt(IMConsts.KEY_SOFT_KEYBOARD_HEIGHT, softInput)?.apply()
        }
        return softInput
    }

    /**
     * Falls back to IMConsts.SOFT_KEYBOARD_HEIGHT_DEFAULT when no height was saved, and to 0
     * before the preferences are opened.
     */
    private fun getSoftKeyboardHeightLocalValue(): Int {
        return sharedPreferences?.getInt(IMConsts.KEY_SOFT_KEYBOARD_HEIGHT, IMConsts.SOFT_KEYBOARD_HEIGHT_DEFAULT) ?: 0
    }

    fun isSoftKeyboardShown(): Boolean {
        return getSoftKeyboardHeight() != 0
    }

    private fun hideSoftKeyboard() {
        inputMethodManager?.hideSoftInputFromWindow(editText?.getWindowToken(), 0)
    }

    /**
     * With the keyboard open, the panel takes its measured height and the keyboard is closed, so
     * the input row stays in place; with it closed, the saved height is used.
     */
    fun showEmojiPanel() {
        var softKeyboardHeight = getSoftKeyboardHeight()
        if (softKeyboardHeight == 0) {
            softKeyboardHeight = getSoftKeyboardHeightLocalValue()
        } else {
            hideSoftKeyboard()
        }
        emojiPanelView?.getLayoutParams()?.height = softKeyboardHeight
        emojiPanelView?.visibility = View.VISIBLE
        emojiSelector?.setImageResource(R.drawable.im_chat_input_keyboard)
    }

    /**
     * Does nothing when the panel is not shown; passing true reopens the keyboard without
     * re-measuring it.
     */
    fun hideEmojiPanel(immediateShowKeyboard: Boolean) {
        if (isEmojiShown()) {
            emojiPanelView?.visibility = View.GONE
            emojiSelector?.setImageResource(R.drawable.im_chat_input_emoji)
            if (immediateShowKeyboard) {
                showSoftKeyboard(false)
            }
        }
    }

    /***
     * 用于拦截返回的点击
     * intercept the backPressEvent
     */
    fun interceptBackPress(): Boolean {
        // Returns true only when the back press was used to close the panel; the keyboard stays
        // closed and the clear-data event is posted, as on a list drag.
        if (isEmojiShown()) {
            EventBus.getDefault().post("hidden_panel_clear_data")
            hideEmojiPanel(false)
            return true
        }
        return false
    }

    fun showSoftKeyboard(saveSoftKeyboardHeight: Boolean) {
        editText?.requestFocus()
        inputMethodManager?.showSoftInput(editText, 0)
        if (saveSoftKeyboardHeight) {
            // The height is measured 200 ms later, because right after showSoftInput the keyboard
            // may not yet take space in the window.
            handler?.postDelayed(object : Runnable {
                override fun run() {
                    getSoftKeyboardHeight()
                }
            }, 200)
        }
    }

    fun isEmojiShown(): Boolean {
        // isShown also needs every ancestor visible and the view attached, so a hidden parent
        // counts as closed; a missing panel gives false.
        return emojiPanelView?.isShown ?: false
    }

    fun recyclerSmoothScollToBottom() {
        // No delay with the panel already up; otherwise 400 ms gives an opening keyboard time
        // first. It scrolls only a RecyclerView with a LinearLayoutManager and at least one item,
        // to index itemCount − 1.
        val delay: Long = if (isEmojiShown()) 0 else 400
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if ((isSoftKeyboardShown() || isEmojiShown()) && touchView != null && touchView is RecyclerView) {
                    if ((touchView as RecyclerView).layoutManager is LinearLayoutManager) {
                        if ((touchView as RecyclerView).layoutManager!!.itemCount > 0) {
                            (touchView as RecyclerView).smoothScrollToPosition((touchView as RecyclerView).layoutManager!!.itemCount - 1)
                        }
                    }
                }
            }
        }, delay)
    }



}
