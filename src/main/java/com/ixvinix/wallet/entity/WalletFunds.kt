package com.ixvinix.wallet.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Description:资金实体
 */
class WalletFunds : Serializable {

    /**
     * 当前可用余额
     */
    @SerializedName("amount")
    var money: String? = null


}
