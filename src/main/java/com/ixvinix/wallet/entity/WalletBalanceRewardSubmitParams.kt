package com.ixvinix.wallet.entity

import com.aldenex.lib.utils.BeanConvertToMap
import java.io.Serializable

/**
 * Description:余额支付的打赏提交参数
 */
class WalletBalanceRewardSubmitParams : BeanConvertToMap(), Serializable {

    /**
     * 密钥
     */
    @JvmField
    var key: String? = null
    /**
     * 打赏用户id
     */
    @JvmField
    var userid: String? = null
    /**
     * 金额
     */
    @JvmField
    var total_money: String? = null
    /**
     * 打赏人用户名
     */
    @JvmField
    var username: String? = null
    /**
     * 密码
     */
    @JvmField
    var password: String? = null
    /**
     * 被打赏人用户id
     */
    @JvmField
    var opposite_id: String? = null
    /**
     * 作品id
     */
    @JvmField
    var record_productid: String? = null
    /**
     * 作品类型
     */
    @JvmField
    var record_producttype: String? = null
}
