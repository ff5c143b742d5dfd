/*
 * Names the wallet's event keys: balance refresh, pay password setup, adding or selecting an
 * Alipay account, and the WeChat pay callback. Each value is the constant's name in lower case.
 */
package com.ixvinix.wallet.util

class WalletEventConstants {

    companion object {

        /* 刷新余额事件 */
        const val WALLET_REFRESH_BALANCES = "wallet_refresh_balances"

        /* 设置支付密码事件 */
        const val WALLET_SETTING_PAY_PWD = "wallet_setting_pay_pwd"

        /* 添加支付宝账号事件 */
        const val WALLET_ADD_ALIPAY_ACCOUNT = "wallet_add_alipay_account"

        /* 选择支付宝账号事件 */
        const val WALLET_SELECTED_ALIPAY_ACCOUNT = "wallet_selected_alipay_account"

        /* 微信支付回调 */
        const val WALLET_WECHAT_PAY_CALLBACK = "wallet_wechat_pay_callback"

    }

}
