/*
 * Names the wallet's shared keys: storage and extra key names for the user's id, phone, token and
 * phone-binding flag, for a production's id and type, for pay-password state, for Alipay account
 * selection and for the WeChat pay callback, plus a pay-password secret key value.
 */
package com.ixvinix.wallet.constants

/**
 * Description:钱包常量
 */
class WalletConstants {

    /**
     * These are const vals, so every use is inlined at compile time; code that uses a changed
     * value must be recompiled to see it.
     */
    companion object {

        /**
         * 支付密码密钥
         */
        const val WALLET_PAY_PWD_SECRET_KEY = "YOUR_PAY_PWD_SECRET_KEY"

        /**
         * 用户id
         */
        const val USER_ID = "user_id"
        /**
         * 用户phone
         */
        const val USER_PHONE = "user_phone"
        /**
         * 用户token
         */
        const val USER_TOKEN = "user_token"
        /**
         * 是否绑定手机号
         */
        const val IS_BIND_PHONE = "is_bind_phone"

        /**
         * 作品id
         */
        const val WALLET_PRODUCTION_ID = "wallet_production_id"
        /**
         * 作品类型
         */
        const val WALLET_PRODUCTION_TYPE = "wallet_production_type"

        /**
         * 是否有支付密码
         */
        const val WALLET_SET_PAY_PWD_STATUS = "wallet_set_pay_pwd_status"
        /**
         * 输入支付密码
         */
        const val WALLET_INPUT_PAY_PWD = "wallet_input_pay_pwd"

        /**
         * 忘记支付密码
         */
        const val WALLET_FORGET_PAY_PWD = "wallet_forget_pay_pwd"

        /**
         * 选择支付宝账户
         */
        const val WALLET_SELECT_ALIACCOUNT = "wallet_select_aliaccount"
        /**
         * 微信支付成功回调
         */
        const val WALLET_WECHAT_PAY_CALLBACK = "wallet_wechat_pay_callback"

    }
}
