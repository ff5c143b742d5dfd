/*
 * Builds a loading dialog in code: a spinner above a white message, on a rounded, translucent dark
 * panel; the show overloads set the text and whether it can be cancelled, then show it.
 */
package com.network.fraemwork.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 网络请求加载框
 */
class NFLoadDialog(context: Context) : Dialog(context) {

    private val message = TextView(context)

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        // Padding is 20dp in pixels and the corner radius is half of it; at density 3 that gives
        // 60px and 30px.
        val padding = (context.resources.displayMetrics.density * 20).toInt()
        layout.setPadding(padding, padding, padding, padding)
        layout.background = GradientDrawable().apply { setColor(Color.parseColor("#CC000000")); cornerRadius = padding / 2f }
        layout.addView(ProgressBar(context))
        message.setTextColor(Color.WHITE)
        layout.addView(message)
        setContentView(layout)
        // The window's own background is made transparent so only the rounded panel is seen.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun show(text: String) {
        show(text, true)
    }

    fun show(text: String, cancelable: Boolean) {
        message.text = text
        setCancelable(cancelable)
        // Calling again while the dialog is shown only updates the text and the cancelable flag.
        if (!isShowing) show()
    }
}
