/*
 * Notifies the server that a share happened and only logs the outcome under the tag Share. There
 * is no callback, so callers learn nothing of success or failure.
 */
package com.zalrelin.contact.time.impl

import android.content.Context
import android.util.Log

import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.interfaces.ShareCallbackInterf
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel

class ShareCallbackImpl : ShareCallbackInterf {

    override fun onShareCallback(context: Context) {
        // Loading display and completion use the base observer's defaults because neither is
        // overridden; a null connection skips the request.
        ApiReq.connOnKotlin(context)?.onShareCallback()?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<String>(context) {
            override fun onSuccees(t: NFBasisModel<String>) {
                Log.e("Share", "回调成功")
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                Log.e("Share", "回调失败:$message")
            }
        })
    }
}
