package com.ixvinix.wallet.entity

import com.aldenex.lib.utils.BeanConvertToMap

/**
 * Description:充值提交参数
 */
class WalletBalancesPayOrderSubmitParams : BeanConvertToMap() {

    /**
     * 充值人
     */
    @JvmField
    var userid: String? = null
    /**
     * 充值数量
     */
    @JvmField
    var total_fee: String? = null
    /**
     * 密钥
     */
    @JvmField
    var key: String? = null
    /**
     * 订单号
     */
    @JvmField
    var out_trade_no: String? = null
    /**
     * 密码
     */
    @JvmField
    var password: String? = null

}
