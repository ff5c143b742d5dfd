/*
 * Generic submission result carrying only a returned uid.
 */
package com.ixvinix.wallet.entity

import java.io.Serializable

/**
 * Description:通用请求提交返回结果
 */
class WalletSingleObjectResult : Serializable {

    var uid: String? = null

}
