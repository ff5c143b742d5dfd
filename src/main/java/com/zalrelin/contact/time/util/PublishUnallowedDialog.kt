/*
 * Shows a full-screen, immersive notice with no callbacks, using the same window setup as
 * PublishSelectDialog. Tapping unallowed_publish_layout or the close icon dismisses it, so the
 * caller only has to show it.
 */
package com.zalrelin.contact.time.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import com.zalrelin.contact.time.R

class PublishUnallowedDialog(context: Context) : Dialog(context, R.style.base_DialogRise) {

    private var mContext: Context = context


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popup_unallowed_publish)

        val dialogWindow = window

        dialogWindow!!.setGravity(Gravity.BOTTOM)

        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Hides the status and navigation bars while the notice is up.
        dialogWindow.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE


        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Full-screen height lets the notice cover the whole screen.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = lp

        initView()
    }


    private fun initView() {
        findViewById<LinearLayout>(R.id.unallowed_publish_layout).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.unallowed_dismiss).setOnClickListener {
            dismiss()
        }
    }


}
