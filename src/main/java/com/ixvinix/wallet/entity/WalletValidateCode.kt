/*
 * Wraps a validation code string.
 */
package com.ixvinix.wallet.entity

import java.io.Serializable

/**
 * Description:校验码
 */
class WalletValidateCode : Serializable {
    var valicode: String? = null

    /**
     * For valicode "abc" this returns ValidateCode{valicode='abc'}; a null valicode prints as
     * 'null'.
     */
    override fun toString(): String {
        return "ValidateCode{" +
                "valicode='" + valicode + '\''.toString() +
                '}'.toString()
    }
}
