/*
 * Composite chat input bar that inflates a text field, a send button, an emoji selector and an
 * emoji panel, then wires them together. A text watcher enables the send button only for non-blank
 * text. Emoji picks from the panel are appended to the field as spans, and the panel's clear
 * action is replayed as a delete key press. Clicks are reported to two optional listeners set by
 * the host, and a back press in the field is broadcast on the default EventBus.
 */
package com.dravovio.shougong.widget.kotlin

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.ixvinix.im.R
import com.dravovio.shougong.util.kotlin.emoji.EmojiUtils
import com.aldenex.lib.widget.ImmBackEditText

import kotlinx.android.synthetic.main.im_layout_chat_room_input.view.*

import org.greenrobot.eventbus.EventBus

/**
 * 底部输入框
 */

class IMWidgetChatInput : LinearLayout {
    constructor(context: Context?) : this(context, null)
    /**
     * Only this constructor inflates; the one-argument form reaches it with null attrs.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateView(context, attrs)
    }

    private var mOnClicksListener: OnClicksListener? = null
    private var mOnEmojiClicksListener: OnEmojiClicksListener? = null

    private fun inflateView(context: Context?, attrs: AttributeSet?) {
        View.inflate(context, R.layout.im_layout_chat_room_input, this)
        this.detail_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Trimming means a field of only spaces, such as "  ", counts as empty: the send
                // button turns grey and is disabled and unselected. Any other character makes it
                // white, enabled and selected.
                val s = p0.toString()
                if (TextUtils.isEmpty(s.trim())) {
                    this@IMWidgetChatInput.detail_send.setTextColor(this@IMWidgetChatInput.resources.getColor(R.color.im_chat_send_unenable_textcolor))
                    this@IMWidgetChatInput.detail_send.isEnabled = false
                    this@IMWidgetChatInput.detail_send.isSelected = false
                } else {
                    this@IMWidgetChatInput.detail_send.setTextColor(this@IMWidgetChatInput.resources.getColor(R.color.white))
                    this@IMWidgetChatInput.detail_send.isEnabled = true
                    this@IMWidgetChatInput.detail_send.isSelected = true
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })

        this.setEmojiVisible(false)
        // This runs after the watcher is attached, so setText triggers afterTextChanged once and
        // the send button starts disabled.
        this.setEditContent("")

        // Sends the raw field text, not the trimmed form that getEditContent returns.
        this.detail_send.setOnClickListener {
            mOnClicksListener?.onSendClick(it, this.detail_input.text.toString())
        }

        this.emoji_container.setOnEmojiClicksListener(object : IMWidgetEmoji.OnEmojiClicksListener {
            // The host listener is told first. The span is appended only while the field holds at
            // most 146 characters, and the check runs before appending, so a length of 146 still
            // accepts one more emoji while 147 rejects it.
            override fun onClickEmoji(resId: Int, position: Int) {
                this@IMWidgetChatInput.mOnEmojiClicksListener?.onClickEmoji(resId, position)
                if(this@IMWidgetChatInput.detail_input.text.toString().length <= 146)
                this@IMWidgetChatInput.detail_input.append(EmojiUtils.init(getContext())?.replaceEmojiToTextSpan(resId, position))
            }

            override fun onClickClear(view: View) {
                this@IMWidgetChatInput.mOnEmojiClicksListener?.onClickClear(view)
                // A single DEL down event fed to onKeyDown makes the field delete before the
                // cursor as a backspace would; no up event is sent.
                val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                this@IMWidgetChatInput.detail_input.onKeyDown(KeyEvent.KEYCODE_DEL, down)
            }
        })

        // 当前页面点击返回时关闭表情窗口
        this.detail_input?.setBackListener(object : ImmBackEditText.BackListener {
            override fun back(editText: EditText?) {
                // The event is the plain string, so only subscribers on the default bus that take
                // a String receive it.
                EventBus.getDefault().post("hidden_panel_clear_data")
            }
        })

    }

    /**
     * @param isVisible 是否显示表情区域
     */
    fun setEmojiVisible(isVisible: Boolean) {
        this.emoji_container.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 设置输入框的hint文本
     */
    fun setEditHint(hint: String?) {
        this.detail_input.setHint(hint)
    }

    /**
     * 获取输入框的hint文本
     * @return string
     */
    fun getEditHint(): String? = this.detail_input.getHint().toString().trim()

    /**
     * 设置输入框的文本
     */
    fun setEditContent(content: String) {
        this.detail_input.setText(content)
    }

    /**
     * 获取输入框的文本
     * @return string
     */
    fun getEditContent(): String = this.detail_input.text.toString().trim()

    /**
     * 返回表情按键
     */
    fun getEmojiBtn(): ImageView {
        // These getters hand out the inflated child views so the host can act on them directly.
        return this.emoji_selector
    }

    /**
     * 返回输入框
     */
    fun getInputView(): ImmBackEditText {
        return this.detail_input
    }

    /**
     * 返回表情面板
     */
    fun getEmojiPanel(): IMWidgetEmoji {
        return this.emoji_container
    }

    /**
     * 输入框组件点击事件
     */
    public interface OnClicksListener {
        /**
         * 发送按钮的点击事件
         */
        fun onSendClick(view: View, text: String) {}

        /**
         * 相册选取按钮的点击事件
         */
        fun onImageSelectorClick(view: View, intent: Intent?) {}

        /**
         * 键盘按钮的点击事件
         */
        @Deprecated("通过EmojiUI处理事件", ReplaceWith("EmojiUi.setEmojiSelector(View)"))
        fun onKeyBoardClick(view: View) {

        }
    }

    /**
     * 设置输入框组件点击事件的监听
     */
    fun setOnClicksListener(mOnClicksListener: OnClicksListener?) {
        // Passing null removes the listener, and send clicks are then ignored.
        this.mOnClicksListener = mOnClicksListener
    }

    /**
     * 表情面板点击事件
     */
    public interface OnEmojiClicksListener {
        /**
         * 点击表情
         */
        fun onClickEmoji(resId: Int, position: Int) {}

        /**
         * 点击清除按钮
         */
        fun onClickClear(view: View) {}
    }

    /**
     * 设置表情点击事件监听
     */
    fun setOnEmojiClicksListener(mOnEmojiClicksListener: OnEmojiClicksListener) {
        this.mOnEmojiClicksListener = mOnEmojiClicksListener
    }
}
