/*
 * Holds the wallet's navigation path strings: one for a fragment under /wallet/fragment/ and the
 * rest for activities under /wallet/activity/.
 */
package com.ixvinix.wallet.constants

/**
 * Description:钱包路由地址常量
 */
class WalletRouterConstants {

    /**
     * Capitalization of the last segment varies, for example modifyPhone versus SettingPassword.
     * Refer to these constants rather than retyping a path, since a destination and its callers
     * must use the same string.
     */
    companion object {
        /**
         * 资金页面
         */
        const val WALLET_FUNDS = "/wallet/activity/funds"
        /**
         * 详情页fragment
         */
        const val WALLET_FUNDS_DETAIL_FRAGMENT = "/wallet/fragment/fundsDetailFragment"

        /**
         * 修改手机号
         */
        const val WALLET_MODIFY_PHONE = "/wallet/activity/modifyPhone"

        /**
         * 验证手机号
         */
        const val WALLET_VERTIFY_PHONE = "/wallet/activity/vertifyPhone"

        /**
         * 实名认证
         */
        const val WALLET_REAL_NAME_AUTHRIENTICATION = "/wallet/activity/realNameAuthrientication"

        /**
         * 修改登录密码
         */
        const val WALLET_MODIFY_LOGIN_PWD = "/wallet/activity/modifyLoginPwd"
        /**
         * 设置密码页面
         */
        const val WALLET_ATY_SETTING_PASSWORD = "/wallet/activity/SettingPassword"
        /**
         * 提现页面
         */
        const val WALLET_ATY_WITHDRAWAL = "/wallet/activity/Withdrawal"
        /**
         * 充值界面
         */
        const val WALLET_ATY_RECHARGE= "/wallet/activity/Recharge"
        /**
         * 支付宝账号
         */
        const val WALLET_ATY_ALIPAY_ACCOUNT = "/wallet/activity/AlipayAccount"
        /**
         * 修改支付密码
         */
        const val WALLET_ATY_MODIFY_PAY_PWD = "/wallet/activity/ModifyPayPwd"
        /**
         * 钱的详情页面
         */
        const val WALLET_ATY_FUND_DETAIL = "/wallet/activity/fundDetail"
        /**
         * 增加支付宝账号
         */
        const val WALLET_ATY_ADD_ALIPAY_ACCOUNT = "/wallet/activity/AddAlipayAccount"
        /**
         * 作品打赏记录
         */
        const val WALLET_ATY_PRODUCTION_REWARD_RECORD = "/wallet/activity/ProductionRewardRecord"

    }
}
