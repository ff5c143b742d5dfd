/*
 * Takes an order-info string from a request callback, passes it to the Alipay wrapper and reports
 * the result back to ConfirmOrderActivity. Success calls paySuccessCallback. Both a failed payment
 * and a request error call payFailCallback. Each call passes the activity's aliPayParams.tradeNo.
 */
package com.ixvinix.orders.activity.generate

import com.base.app.callback.InterfacesCallback
import com.base.app.util.BToast
import com.pay.utils.alipay.AlipayUtils

class OnAliPayInSystemCallback(private val activity: ConfirmOrderActivity) : InterfacesCallback<String>() {

    override fun _onNext(orderInfo: String?) {
        super._onNext(orderInfo)
        AlipayUtils.getInstance(activity).pay(orderInfo)
        AlipayUtils.getInstance(activity).setAlipayListener(object : AlipayUtils.AlipayListener {
            /**
             * 支付成功
             */
            override fun paySuccess() {
                activity.paySuccessCallback(activity.aliPayParams.tradeNo)
            }

            /**
             * 支付失败
             */
            override fun payFail() {
                activity.payFailCallback(activity.aliPayParams.tradeNo)
            }

            /**
             * 获取当前支付宝版本号
             */
            override fun getVersion(version: String) {
            }
        })
    }

    /**
     * On a request error the payment never reaches Alipay. The message is shown as a toast, and
     * the order is still reported as failed.
     */
    override fun _onError(exception: String) {
        super._onError(exception)
        BToast.show(activity, exception, false)
        activity.payFailCallback(activity.aliPayParams.tradeNo)
    }

}
