/*
 * Declares one method, onUserInfoParse, taking a context and a user id.
 */
package com.ixvinix.wallet.requests

import android.content.Context

interface UserInfoParseInterf {

    fun onUserInfoParse(context: Context, userId: String)

}
