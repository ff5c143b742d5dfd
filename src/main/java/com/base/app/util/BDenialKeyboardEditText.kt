/*
 * An EditText that keeps its cursor but does not open the soft keyboard on focus, and moves the
 * cursor to the end of the text after each change. Construction runs initView, which disables the
 * keyboard and registers the view as its own text watcher.
 */
package com.base.app.util

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

/**
 * 禁止EditText弹出软键盘，光标依然正常显示。
 */
class BDenialKeyboardEditText(context: Context, attrs: AttributeSet?) : EditText(
    context, attrs
), TextWatcher {
    constructor(context: Context) : this(context, null)

    init {
        initView()
    }

    fun initView() {
        disableShowSoftInput()
        addTextChangedListener(this)
    }

    fun disableShowSoftInput() {
        // At API level 10 or below, the input type is cleared. Above it, each of two method names
        // is tried by reflection on its own, and a missing one is skipped.
        if (Build.VERSION.SDK_INT <= 10) {
            inputType = InputType.TYPE_NULL
        } else {
            try {
                val cls = EditText::class.java
                val method = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                method.setAccessible(true)
                method.invoke(this, false)
            } catch (e: Exception) { // 方法不可用时忽略
            }
            try {
                val cls = EditText::class.java
                val method = cls.getMethod("setSoftInputShownOnFocus", Boolean::class.javaPrimitiveType)
                method.setAccessible(true)
                method.invoke(this, false)
            } catch (e: Exception) { // 方法不可用时忽略
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        // This override serves both TextView's own callback and the watcher callback, so it is
        // reached twice per change. For example, typing turns 12 into 123 and the cursor goes to
        // index 3.
        setSelection(s?.length ?: 0) // 解决添加文本框光标消失的问题
    }

    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
