/*
 * Uploads the user's address-book entries to the server and passes the returned container of users
 * to a single callback. onInviteFriends turns the entries into JSON and sends them through the
 * Kotlin API service. It then forwards completion, success data and failure message to
 * contactReqCallback, which must be set beforehand or the results are dropped.
 */
package com.zalrelin.contact.time.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.zalrelin.contact.time.R
import com.zalrelin.contact.time.http.ApiReq
import com.zalrelin.contact.time.http.ApiServiceOnKotlin
import com.zalrelin.contact.time.interfaces.ContactReqInterf
import com.zalrelin.contact.time.model.UserAttention
import com.google.gson.Gson
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel

import java.util.HashMap

/**
 * 描述: 提供通讯录相关接口的实现
 */
class ContactReqImpl : ContactReqInterf {
	private var contactReqCallback: InterfacesCallback<NFBasisMeasureListContainer<UserAttention>>? = null

	fun setContactReqCallback(contactReqCallback: InterfacesCallback<NFBasisMeasureListContainer<UserAttention>>?) {
		this.contactReqCallback = contactReqCallback
	}

	override fun onInviteFriends(
		context: Context,
		userId: String,
		contactList: ArrayList<HashMap<String, String>>
	) {
		val onApiService: ApiServiceOnKotlin? = ApiReq.connOnKotlin(context)
		//数据类型转换
		val jsonList: String = Gson().toJson(contactList)
		onApiService?.onAddContactListFriend(userId, jsonList)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<NFBasisMeasureListContainer<UserAttention>>(context, context.getString(R.string.app_getting)) {
			override fun onComplete() {
				super.onComplete()
				contactReqCallback?._onComplete()
			}

			override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<UserAttention>>) {
				contactReqCallback?._onNext(t.data)
			}

			override fun onFailure(message: String, isNetWorkError: Boolean) {
				contactReqCallback?._onError(message)
			}
		})
	}
}
