/*
 * Pay-method option: a title and an icon resource id.
 */
package com.ixvinix.wallet.entity

import java.io.Serializable

/**
 * Description:支付方式
 */
class WalletPayMethod : Serializable {

    var title: String = ""
    var icon: Int = 0


}
