/*
 * Sends follow-related requests through the Kotlin API service and passes each response to a
 * callback set by the caller. Each request method gets the service from ApiReq using the given
 * context, applies the shared schedulers and subscribes an anonymous BaseObserver that forwards
 * loading, success data, failure message and completion. The single follow request reports to
 * attentionReqCallback, while both list requests share attentionListCallback, so running both list
 * requests at once delivers both results to the same callback. The observers read the callback
 * fields only when an event arrives, so replacing a callback during a request redirects that
 * request's results.
 */
package com.zalrelin.contact.time.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.http.ApiServiceOnKotlin
import com.zalrelin.contact.time.interfaces.AttentionReqInterf
import com.zalrelin.contact.time.model.UserAttention
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel

/**
 * 描述: 提供关注的接口请求的实现，获取登陆用户关注信息等一系列用户关注请求
 */
class AttentionReqImpl : AttentionReqInterf {
	/**
	 * Shared by onAttentionUserListByMe and onAttentionListByEachOther. When it is null, their
	 * results are dropped and the base observer's default decides whether loading is shown.
	 */
	private var attentionListCallback: InterfacesCallback<ArrayList<UserAttention>>? = null
	private var attentionReqCallback: InterfacesCallback<String>? = null

	fun setAttentionReqCallback(attentionReqCallback: InterfacesCallback<String>?) {
		this.attentionReqCallback = attentionReqCallback
	}

	fun setAttentionListCallback(attentionListCallback: InterfacesCallback<ArrayList<UserAttention>>?) {
		this.attentionListCallback = attentionListCallback
	}

	override fun onAttention(
		context: Context,
		uid: String,
		targetUid: String,
		attentionType: Int
	) {
		// If connOnKotlin returns null, the safe-call chain stops here: no request is sent and no
		// callback method fires, not even _onError.
		val onApiService: ApiServiceOnKotlin? = ApiReq.connOnKotlin(context)
		onApiService?.onAttention(uid, targetUid, attentionType)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<String>(context) {
			override fun isShowLoading(): Boolean {
				// The callback decides whether a loading indicator is shown. The base observer's
				// own choice applies only when no callback is set.
				return attentionReqCallback?._showLoading() ?: super.isShowLoading()
			}

			override fun onComplete() {
				super.onComplete()
				attentionReqCallback?._onComplete()
			}

			override fun onSuccees(t: NFBasisModel<String>) {
				attentionReqCallback?._onNext(t.data)
			}

			override fun onFailure(message: String, isNetWorkError: Boolean) {
				attentionReqCallback?._onError(message)
			}
		})
	}

	override fun onAttentionUserListByMe(context: Context, uid: String) {
		val onApiService: ApiServiceOnKotlin? = ApiReq.connOnKotlin(context)
		onApiService?.onAttentionByUser(uid)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<ArrayList<UserAttention>>(context) {
			override fun isShowLoading(): Boolean {
				return attentionListCallback?._showLoading() ?: super.isShowLoading()
			}

			override fun onComplete() {
				super.onComplete()
				attentionListCallback?._onComplete()
			}

			override fun onSuccees(t: NFBasisModel<ArrayList<UserAttention>>) {
				// Only the data part of the response model is passed on; the wrapper around it is
				// not.
				attentionListCallback?._onNext(t.data)
			}

			override fun onFailure(message: String, isNetWorkError: Boolean) {
				attentionListCallback?._onError(message)
			}
		})
	}

	override fun onAttentionListByEachOther(
		context: Context,
		uid: String,
		targetUid: String,
		type: String,
		page: Int
	) {
		val onApiService: ApiServiceOnKotlin? = ApiReq.connOnKotlin(context)
		onApiService?.onAttentionByEachOther(uid, targetUid, type, page)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<ArrayList<UserAttention>>(context) {
			override fun isShowLoading(): Boolean {
				return attentionListCallback?._showLoading() ?: super.isShowLoading()
			}

			override fun onComplete() {
				super.onComplete()
				attentionListCallback?._onComplete()
			}

			override fun onSuccees(t: NFBasisModel<ArrayList<UserAttention>>) {
				attentionListCallback?._onNext(t.data)
			}

			override fun onFailure(message: String, isNetWorkError: Boolean) {
				attentionListCallback?._onError(message)
			}
		})
	}
}
