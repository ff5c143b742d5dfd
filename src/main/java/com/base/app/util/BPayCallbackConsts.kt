/*
 * Keeps mutable app-wide payment callback state in a companion object, plus three fixed codes for
 * buy, recharge and reward.
 */
package com.base.app.util

class BPayCallbackConsts {
    companion object {
        var call_params :Int = 0
        var targetNo :String = ""
        var targetUid :String = ""
        var targetAvatar :String = ""
        var targetName :String = ""

        /**
         * 用于在支付页面充值支付成功后回调的参数
         */
        // 购买
        const val CALLBACK_PARAMS_BUY = 0
        // 充值
        const val CALLBACK_PARAMS_RECHANGE = 1
        // 打赏
        const val CALLBACK_PARAMS_REWARD = 2
    }
}
