package com.ixvinix.wallet.entity

/**
 * Description:微信的打赏提交参数
 */
class WalletWechatRewardSubmitParams : WalletWechatPay() {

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
