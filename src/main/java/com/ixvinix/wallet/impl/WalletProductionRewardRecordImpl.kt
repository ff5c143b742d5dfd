/*
 * Loads one page of reward records for a production from the wallet API and passes the list
 * container to an optional callback. The callback must be set before onLoadProductionRewardRecord
 * is called for the result to arrive. If connOnKotlin or the request returns null, nothing is
 * called. Failures show no toast here, unlike the payment flows.
 */
package com.ixvinix.wallet.impl

import android.content.Context

import com.base.app.callback.InterfacesCallback
import com.ixvinix.wallet.entity.WalletRewardRecord
import com.ixvinix.wallet.http.WalletApiReq
import com.ixvinix.wallet.requests.WalletProductionRewardRecordInterf
import com.network.fraemwork.config.BaseObserver
import com.network.fraemwork.config.SchedulerProvider
import com.network.fraemwork.model.NFBasisMeasureListContainer
import com.network.fraemwork.model.NFBasisModel

class WalletProductionRewardRecordImpl:WalletProductionRewardRecordInterf {

    private var productionRewardRecordCallback :InterfacesCallback<NFBasisMeasureListContainer<WalletRewardRecord>>? = null

    /**
     * The parameter is nullable, so passing null clears the callback and later results are
     * dropped.
     */
    fun setProductionRewardRecordCallback(productionRewardRecordCallback :InterfacesCallback<NFBasisMeasureListContainer<WalletRewardRecord>>?){
        this.productionRewardRecordCallback = productionRewardRecordCallback
    }

    override fun onLoadProductionRewardRecord(context: Context, productionId: String, recordType: String, page: Int) {
        var kotlin = WalletApiReq.connOnKotlin(context)
        kotlin?.let {
            // The productionId, recordType and page are passed through as given, with no check
            // here.
            val observable = it.onLoadWalletProductionRewardRecord(productionId,recordType,page)
            observable?.let {
                it?.compose(SchedulerProvider.applySchedulers())
                    ?.let {
                        it.subscribe(object : BaseObserver<NFBasisMeasureListContainer<WalletRewardRecord>>(context){
                            override fun onComplete() {
                                super.onComplete()
                                productionRewardRecordCallback?._onComplete()
                            }

                            override fun onSuccees(t: NFBasisModel<NFBasisMeasureListContainer<WalletRewardRecord>>) {
                                productionRewardRecordCallback?._onNext(t.data)
                            }

                            override fun onFailure(message: String, isNetWorkError: Boolean) {
                                // Only the message is passed on; isNetWorkError is ignored and no
                                // toast is shown.
                                productionRewardRecordCallback?._onError(message)
                            }

                            // This returns false, while the payment observers keep the default
                            // from BaseObserver.
                            override fun isShowLoading(): Boolean = false

                        })
                    }
            }
        }
    }

}
