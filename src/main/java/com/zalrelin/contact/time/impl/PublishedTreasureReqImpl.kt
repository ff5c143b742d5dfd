/*
 * Wraps three server requests about published treasures: loading a page, applying an operation
 * chosen by reqType, and deleting by id. Each request is subscribed with SchedulerProvider's
 * schedulers and reports through its own optional callback field, so results of concurrent
 * requests do not mix. Each observer forwards success data, failure messages and completion to
 * that callback and lets it decide whether loading is shown.
 */
package com.zalrelin.contact.time.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.interfaces.PublishedTreasureReqInterf
import com.zalrelin.contact.time.model.PublishedTreasure
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel

import java.util.ArrayList

class PublishedTreasureReqImpl : PublishedTreasureReqInterf {

    /**
     * Each callback is read when an event arrives, so replacing it while a request is running
     * redirects the remaining events; a null callback silently drops them.
     */
    var loadTreasureCallback: InterfacesCallback<ArrayList<PublishedTreasure>>? = null

    var operatorTreasureCallback: InterfacesCallback<String>? = null

    var deleteTreasureCallback: InterfacesCallback<String>? = null

    override fun onLoadTreasure(
        context: Context,
        uid: String,
        reqType: String,
        page: Int
    ) {

        // A null result from connOnKotlin ends the chain without subscribing, so no callback is
        // called at all.
        ApiReq.connOnKotlin(context)?.onLoadTreasure(uid, reqType, page)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<ArrayList<PublishedTreasure>>(context) {
            override fun isShowLoading(): Boolean {
                // With no callback set, the elvis falls back to the base observer's default.
                return loadTreasureCallback?._showLoading() ?: super.isShowLoading()
            }

            override fun onSuccees(t: NFBasisModel<ArrayList<PublishedTreasure>>) {
                loadTreasureCallback?._onNext(t.data)
            }

            override fun onComplete() {
                // The base handling runs before the callback is told that the request completed.
                super.onComplete()
                loadTreasureCallback?._onComplete()
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                loadTreasureCallback?._onError(message)
            }
        })

    }

    override fun onOperatorTreasure(
        context: Context,
        uid: String,
        reqType: String,
        treasureId: String
    ) {
        // Unlike loading, this request sends reqType with a treasure id instead of a page, and the
        // server's String data is passed on unchanged.
        ApiReq.connOnKotlin(context)?.onOperatorTreasure(uid, reqType, treasureId)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<String>(context) {
            override fun isShowLoading(): Boolean {
                return operatorTreasureCallback?._showLoading() ?: super.isShowLoading()
            }

            override fun onSuccees(t: NFBasisModel<String>) {
                operatorTreasureCallback?._onNext(t.data)
            }

            override fun onComplete() {
                super.onComplete()
                operatorTreasureCallback?._onComplete()
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                operatorTreasureCallback?._onError(message)
            }
        })
    }

    override fun onDeleteTreasure(
        context: Context,
        uid: String,
        treasureId: String
    ) {
        // Delete takes no reqType; only uid and treasureId are sent.
        ApiReq.connOnKotlin(context)?.onDeleteTreasure(uid, treasureId)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<String>(context) {
            override fun isShowLoading(): Boolean {
                return deleteTreasureCallback?._showLoading() ?: super.isShowLoading()
            }

            override fun onSuccees(t: NFBasisModel<String>) {
                deleteTreasureCallback?._onNext(t.data)
            }

            override fun onComplete() {
                super.onComplete()
                deleteTreasureCallback?._onComplete()
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                deleteTreasureCallback?._onError(message)
            }
        })
    }
}
