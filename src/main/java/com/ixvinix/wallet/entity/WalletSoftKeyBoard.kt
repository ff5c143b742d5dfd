/*
 * One soft-keyboard key: its text, position and clear-icon resource.
 */
package com.ixvinix.wallet.entity

import java.io.Serializable

/**
 * Description:键盘
 */
class WalletSoftKeyBoard: Serializable {

    var num: String = "0"

    var position: Int = 0

    var clearIcon: Int = 0

}
