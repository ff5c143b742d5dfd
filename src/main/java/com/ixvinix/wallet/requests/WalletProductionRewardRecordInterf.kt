/*
 * Declares onLoadProductionRewardRecord, taking a context, a production id, a record type string
 * and an Int page number.
 */
package com.ixvinix.wallet.requests

import android.content.Context

interface WalletProductionRewardRecordInterf {

    fun onLoadProductionRewardRecord(context: Context, productionId:String,
                                     recordType: String, page:Int)

}
