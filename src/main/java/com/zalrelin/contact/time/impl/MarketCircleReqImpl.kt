/*
 * Issues market-circle requests (recommended circles, search, and joining or leaving a circle
 * group) and passes each result to its own callback set by the caller. Every method gets the
 * Kotlin API service from ApiReq, applies the shared schedulers and subscribes an anonymous
 * BaseObserver that forwards completion, the response data or the failure message. Each request
 * kind has a dedicated callback field, so requests of different kinds running at the same time
 * never mix their results. Loading display varies: recommendation asks its callback, search never
 * shows loading, and join and exit leave it to the base observer.
 */
package com.zalrelin.contact.time.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.http.ApiServiceOnKotlin
import com.zalrelin.contact.time.interfaces.MarketCircleReqInterf
import com.zalrelin.contact.time.model.MarketCircleOnPublish
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel

/**
 * 描述: 提供市场周边的接口实现
 */
class MarketCircleReqImpl : MarketCircleReqInterf {
	/**
	 * Read only by onLoadRecommandMarketCircles. When it is null, the result is dropped and the
	 * base observer decides on loading.
	 */
	private var recommandMarketCircleCallback: InterfacesCallback<ArrayList<MarketCircleOnPublish>?>? =
		null
	private var joinCircleGroupCallback: InterfacesCallback<String>? = null
	private var exitCircleGroupCallback: InterfacesCallback<String>? = null
	/**
	 * Receives the list container type rather than a bare list; it holds the results for the page
	 * passed to onSearchMarketCircles.
	 */
	private var searchMarketCircleCallback: InterfacesCallback<NFBasisMeasureListContainer<MarketCircleOnPublish>>? =
		null

	fun setRecommandMarketCircleCallback(recommandMarketCircleCallback: InterfacesCallback<ArrayList<MarketCircleOnPublish>?>?) {
		this.recommandMarketCircleCallback = recommandMarketCircleCallback
	}

	fun setSearchMarketCircleCallback(searchMarketCircleCallback: InterfacesCallback<NFBasisMeasureListContainer<MarketCircleOnPublish>>?) {
		this.searchMarketCircleCallback = searchMarketCircleCallback
	}

	fun setJoinCircleGroupCallback(joinCircleGroupCallback: InterfacesCallback<String>?) {
		this.joinCircleGroupCallback = joinCircleGroupCallback
	}

	fun setExitCircleGroupCallback(exitCircleGroupCallback: InterfacesCallback<String>?) {
		this.exitCircleGroupCallback = exitCircleGroupCallback
	}

	override fun onLoadRecommandMarketCircles(
		context: Context,
		num: Int
	) {
		// A null service ends the call without any effect. No callback method is invoked,
		// including _onError.
		val onApiService: ApiServiceOnKotlin? = ApiReq.connOnKotlin(context)
		onApiService?.onRecommandMarketCircles(num)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<ArrayList<MarketCircleOnPublish>>(context) {
			override fun isShowLoading(): Boolean {
				return recommandMarketCircleCallback?._showLoading() ?: super.isShowLoading()
			}

			override fun onComplete() {
				super.onComplete()
				recommandMarketCircleCallback?._onComplete()
			}

			override fun onSuccees(t: NFBasisModel<ArrayList<MarketCircleOnPublish>>) {
				recommandMarketCircleCallback?._onNext(t.data)
			}

			override fun onFailure(message: String, isNetWorkError: Boolean) {
				recommandMarketCircleCallback?._onError(message)
			}
		})
	}

	override fun onSearchMarketCircles(
		context: Context,
		userId: String,
		searchContent: String,
		itemType: Int,
		page: Int
	) {
		val onApiService: ApiServiceOnKotlin? = ApiReq.connOnKotlin(context)
		onApiService?.onSearchMarketCircles(
			userId,
			searchContent,
			itemType,
			page
		)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<NFBasisMeasureListContainer<MarketCircleOnPublish>>(context) {
			// Search never shows the loading indicator, and its callback is never asked about
			// loading.
			override fun isShowLoading(): Boolean = false
			override fun onComplete() {
				super.onComplete()
				searchMarketCircleCallback?._onComplete()
			}

			override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<MarketCircleOnPublish>>) {
				searchMarketCircleCallback?._onNext(t.data)
			}

			override fun onFailure(message: String, isNetWorkError: Boolean) {
				searchMarketCircleCallback?._onError(message)
			}
		})
	}

	override fun onJoinCircleGroup(
		context: Context,
		userId: String,
		circleGroupId: String,
		createGroupUserId: String
	) {
		val onApiService: ApiServiceOnKotlin? = ApiReq.connOnKotlin(context)
		// Neither this observer nor the one in onExitCircleGroup overrides isShowLoading, so
		// loading display for join and exit follows the base observer's default.
		onApiService?.onJoinCircleGroup(userId, circleGroupId, createGroupUserId)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<String>(context) {
			override fun onComplete() {
				super.onComplete()
				joinCircleGroupCallback?._onComplete()
			}

			override fun onSuccees(t: NFBasisModel<String>) {
				joinCircleGroupCallback?._onNext(t.data)
			}

			override fun onFailure(message: String, isNetWorkError: Boolean) {
				joinCircleGroupCallback?._onError(message)
			}
		})
	}

	override fun onExitCircleGroup(
		context: Context,
		userId: String,
		circleGroupId: String,
		createGroupUserId: String
	) {
		val onApiService: ApiServiceOnKotlin? = ApiReq.connOnKotlin(context)
		onApiService?.onExitCircleGroup(userId, circleGroupId, createGroupUserId)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<String>(context) {
			override fun onComplete() {
				super.onComplete()
				exitCircleGroupCallback?._onComplete()
			}

			// Join and exit each report to their own callback, so their string results never mix,
			// even when both run at once.
			override fun onSuccees(t: NFBasisModel<String>) {
				exitCircleGroupCallback?._onNext(t.data)
			}

			override fun onFailure(message: String, isNetWorkError: Boolean) {
				exitCircleGroupCallback?._onError(message)
			}
		})
	}
}
