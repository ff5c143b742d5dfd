/*
 * Asks the server whether publishing is allowed and reports through a private callback set with
 * setAttentionReqCallback. Success data, failure messages, completion and responses routed to
 * onCodeByOther all reach that callback. Set it before calling onValidPublish, because a null
 * callback drops every event.
 */
package com.zalrelin.contact.time.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.interfaces.ValidPublishReqInterf
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel

class ValidPublishReqImpl : ValidPublishReqInterf {

    private var validPublishReqCallback: InterfacesCallback<String>? = null

    fun setAttentionReqCallback(validPublishReqCallback: InterfacesCallback<String>?) {
        this.validPublishReqCallback = validPublishReqCallback
    }

    override fun onValidPublish(context: Context) {
        // The base observer gets a fixed message string here, unlike the other requests in this
        // package, and loading display is left to its default.
        ApiReq.connOnKotlin(context)?.onValidPublish()?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<String>(context, "初始化中...") {

            override fun onSuccees(t: NFBasisModel<String>) {
                validPublishReqCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                validPublishReqCallback?._onError(message)
            }

            override fun onComplete() {
                super.onComplete()
                validPublishReqCallback?._onComplete()
            }

            override fun onCodeByOther(t: NFBasisModel<String>) {
                // The whole response model is forwarded, not just its data, so the callback
                // receives everything the response carries.
                validPublishReqCallback?._onOtherCode(t)
            }

        })
    }
}
