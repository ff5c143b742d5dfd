/*
 * Declares one method, onPayPwdVertify, taking a context, user id, pay password and secretKey.
 */
package com.ixvinix.wallet.requests

import android.content.Context

interface PayPwdVertifyInterf {

    fun onPayPwdVertify(context: Context, userId:String, payPwd:String, secretKey:String)

}
