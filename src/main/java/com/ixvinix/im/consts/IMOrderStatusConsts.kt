package com.ixvinix.im.consts

/**
 * 订单状态
 */
class IMOrderStatusConsts {
    companion object {
        const val UNPAY = "1.0"//未付款
        const val PAID = "2.1"//未发货
        const val DELIVERED = "3.2"//已发货
        const val BUSINESS_SUCCESS = "4.3"//交易成功
        const val APPLY_REFUND = "6.2"//已申请退款
        const val REFUND = "6.3.1"//退款成功
        const val RETURN_GOODS = "6.3.2"//退货成功
        const val RETURN_GOODS_WAITTING = "6.3.2.1"//等待退货
        const val BUSINESS_CLOSE = "7.6"//交易关闭
        const val BUSINESS_CLOSE_ON_PAY_TIMEOUT = "7.7"//超时未付款
    }
}
