/*
 * Holds the preference-name prefix and the value key that WalletSPUtils uses to store a user's
 * selected Alipay account.
 */
package com.ixvinix.wallet.sharedperf

class WalletSPConstants {

    companion object {

        /* 已选择的支付宝账号 */
        const val ALIPAY_ACCOUNT_SELECTED = "alipay_account_selected"

        /* 已选择的支付宝账号数据 */
        const val ALIPAY_ACCOUNT_SELECTED_PARAMS = "alipay_account_selected_params"

    }

}
