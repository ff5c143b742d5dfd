/*
 * Reward amount choice with a display label and selection flag.
 */
package com.ixvinix.wallet.entity

import java.io.Serializable

/**
 * Description:打赏的钱
 */
class WalletRewardMoney : Serializable {

    var money: Double = 0.0

    var moneyLabel: String = ""

    var isSelected: Boolean = false
}
