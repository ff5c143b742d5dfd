/*
 * Loads a user's profile over the network and passes the outcome to one optional listener.
 * onUserInfo gets the API service, applies SchedulerProvider's schedulers and forwards each
 * observer event to the listener set by setUserInfoCallback.
 */
package com.zalrelin.contact.time.interfaces

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.base.app.model.UserInfo
import com.zalrelin.contact.time.http.ApiReq
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel

/**
 * 用户信息请求的实现类
 */
class UserInfoReqImpl : UserInfoReqInterf {
    /**
     * 用户信息的回调
     */
    private var userInfoCallback: InterfacesCallback<UserInfo>? = null

    /**
     * Every pending request reads this at event time, so replacing it redirects replies already in
     * flight.
     */
    fun setUserInfoCallback(userInfoCallback: InterfacesCallback<UserInfo>?) {
        this.userInfoCallback = userInfoCallback
    }

    override fun onUserInfo(context: Context, userId: String, currentUid: String) {
        // A null service means no request and no listener call.
        val service = ApiReq.connOnKotlin(context)
        service?.onLoadPersonUserInfo(userId, currentUid)?.compose(SchedulerProvider.applySchedulers())?.subscribe(object : BaseObserver<UserInfo>(context) {
            override fun onSuccees(t: NFBasisModel<UserInfo>) {
                userInfoCallback?._onNext(t.data)
            }

            override fun onFailure(message: String, isNetWorkError: Boolean) {
                userInfoCallback?._onError(message)
            }

            override fun isShowLoading(): Boolean {
                // Without a listener, the observer's own default decides the loading indicator.
                return userInfoCallback?._showLoading() ?: super.isShowLoading()
            }

            override fun onComplete() {
                super.onComplete()
                userInfoCallback?._onComplete()
            }
        })
    }
}
