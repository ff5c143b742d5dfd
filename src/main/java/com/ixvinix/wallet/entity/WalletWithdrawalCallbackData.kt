package com.ixvinix.wallet.entity

import java.io.Serializable

/**
 * Description:提现回调数据
 */
class WalletWithdrawalCallbackData : Serializable
