/*
 * Contract for sending a verification code with a countdown label and checking an entered code.
 */
package com.ixvinix.wallet.impl

import android.content.Context
import android.widget.TextView

interface VertifyCodeInterf {
    fun onSend(context: Context, timerDownTxt: TextView, phone : String)
    fun onVertify(context: Context, phone : String, vertificationCode : String)
}
