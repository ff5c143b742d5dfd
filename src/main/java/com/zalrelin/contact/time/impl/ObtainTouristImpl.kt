/*
 * Requests a tourist identity from the server on an IO thread and delivers the result on the
 * Android main thread. On success the returned user id is saved through SPUtils before the data
 * goes to obtainTouristCallback. Failures and completion go to the same callback.
 */
package com.zalrelin.contact.time.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.interfaces.ObtainTouristsInterf
import com.zalrelin.contact.time.model.Tourist
import com.zalrelin.contact.time.sharedPerference.SPUtils
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.model.NFBasisModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ObtainTouristImpl : ObtainTouristsInterf {

    /**
     * Read when each event arrives, not when the request starts, so whatever callback is set at
     * that moment receives it; null means the events are dropped.
     */
    var obtainTouristCallback: InterfacesCallback<Tourist>? = null

    override fun onObtainTourist(context: Context) {
        // If connOnKotlin returns null the safe-call chain stops, nothing is subscribed and the
        // callback never hears anything.
        ApiReq.connOnKotlin(context)?.onObtainTourist()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : BaseObserver<Tourist>(context) {

                override fun isShowLoading(): Boolean {
                    // Returns false regardless of any callback, unlike the other requests in this
                    // package that consult _showLoading.
                    return false
                }

                override fun onComplete() {
                    super.onComplete()
                    obtainTouristCallback?._onComplete()
                }

                override fun onSuccees(t: NFBasisModel<Tourist>) {
                    // A missing data or userId is still stored, as an empty string, and the
                    // callback may then receive null data.
                    val uid = t.data?.userId ?: ""
                    SPUtils.setTouristUID(context, uid)
                    obtainTouristCallback?._onNext(t.data)
                }

                override fun onFailure(message: String, isNetWorkError: Boolean) {
                    obtainTouristCallback?._onError(message)
                }
            })

    }
}
