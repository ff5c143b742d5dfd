/*
 * Loads a user's wallet profile by user id and hands the parsed WalletUserInfoParent to an
 * optional callback. It follows the same path as the other impl classes: get the service from
 * WalletApiReq, apply SchedulerProvider's schedulers, then subscribe with a BaseObserver. The
 * observer forwards each event to the callback.
 */
package com.ixvinix.wallet.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.ixvinix.wallet.entity.WalletUserInfoParent
import com.ixvinix.wallet.http.WalletApiReq
import com.ixvinix.wallet.requests.UserInfoParseInterf
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisModel

class UserInfoParseImpl  : UserInfoParseInterf{
    /**
     * Read when each event fires, so it can be set or replaced while a request is in flight.
     */
    private var userInfoParseCallback : InterfacesCallback<WalletUserInfoParent>?=null
    fun setUserInfoParseCallback(userInfoParseCallback: InterfacesCallback<WalletUserInfoParent>?) { this.userInfoParseCallback = userInfoParseCallback }

    override fun onUserInfoParse(context: Context, userId : String) {
        // A null service means nothing is requested and no callback fires.
        WalletApiReq.connOnKotlin(context)?.also {
            it.onUserInfoParse(userId)?.also {
                it.compose(SchedulerProvider.applySchedulers())?.also {
                    it.subscribe(object : BaseObserver<WalletUserInfoParent>(context) {
                        // Falls back to BaseObserver's loading behaviour only when no callback is
                        // set.
                        override fun isShowLoading(): Boolean { return  userInfoParseCallback?._showLoading()?:super.isShowLoading() }

                        override fun onComplete() {
                            // The base completion handling runs before the callback is told.
                            super.onComplete()
                            userInfoParseCallback?._onComplete()
                        }

                        override fun onSuccees(t: NFBasisModel<WalletUserInfoParent>) {
                            // t.data is forwarded as it is.
                            userInfoParseCallback?._onNext(t.data)
                        }

                        override fun onFailure(message: String, isNetWorkError: Boolean) {
                            // Only the message reaches the callback; isNetWorkError is not passed
                            // on.
                            userInfoParseCallback?._onError(message)
                        }
                    })
                }
            }
        }
    }
}
