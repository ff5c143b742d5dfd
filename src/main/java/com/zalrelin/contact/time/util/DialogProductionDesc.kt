package com.zalrelin.contact.time.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import com.zalrelin.contact.time.R

/**
 * Bottom sheet with a production's whole description; a tap anywhere closes it.
 */
class DialogProductionDesc(context: Context) : Dialog(context, R.style.base_DialogRise) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_production_desc)

        val dialogWindow = window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = lp

        findViewById<TextView>(R.id.production_desc).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Call after show(), when the content view exists.
     */
    fun setDesc(desc: String) {
        findViewById<TextView>(R.id.production_desc).text = desc
    }
}
