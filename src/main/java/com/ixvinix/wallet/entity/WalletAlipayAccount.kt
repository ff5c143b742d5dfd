/*
 * Alipay withdrawal account as parsed from JSON, where the account comes from
 * withdrawDepositAccount.
 */
package com.ixvinix.wallet.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Description:支付宝账号
 */
class WalletAlipayAccount : Serializable {

    var id: String = ""

    /**
     * 账号标识
     */
    @SerializedName("withdrawDepositAccount")
    var account: String = ""

    /**
     * 真实姓名
     */
    var realName: String = ""

    var userId:String = ""

    /**
     * Selection flag, false unless set.
     */
    var isSelected:Boolean = false

}
