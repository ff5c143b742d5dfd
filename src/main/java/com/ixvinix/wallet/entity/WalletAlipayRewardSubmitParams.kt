package com.ixvinix.wallet.entity

import java.io.Serializable

/**
 * Description:支付宝打赏提交参数
 */
class WalletAlipayRewardSubmitParams : WalletAliPay(), Serializable {

    /**
     * 打赏人的名字
     */
    @JvmField
    var username: String? = null

    /**
     * 被打赏人
     */
    @JvmField
    var oppositeid: String? = null

    /**
     * 作品id
     */
    @JvmField
    var productid: String? = null

    /**
     * 作品类型
     */
    @JvmField
    var recordproducttype: String? = null

}
