/*
 * Asks the server to send a verification for a phone number and hands the returned Vertification
 * data, or the failure message, to vertificationReqCallback.
 */
package com.zalrelin.contact.time.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.interfaces.VertificationReqInterf
import com.zalrelin.contact.time.model.Vertification
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel

class VertificationRerqImpl : VertificationReqInterf {
    var vertificationReqCallback: InterfacesCallback<Vertification>? = null
    override fun onSendVertification(context: Context, phone: String) {
        // Only success and failure are overridden, so the callback never receives _onComplete from
        // this request, and loading display follows the base observer's default. A null connection
        // means no request is made.
        ApiReq.connOnKotlin(context)?.onSendVertification(phone)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<Vertification>(context) {

            override fun onSuccees(t: NFBasisModel<Vertification>) {
                vertificationReqCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                vertificationReqCallback?._onError(message)
            }

        })
    }
}
