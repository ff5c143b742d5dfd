package com.ixvinix.orders.consts

class BOrderStatusConsts {

    companion object {
        //待付款
        const val UNPAY = "1.0"
        //配送中
        const val PAID = "2.1"
        //待自提
        const val DELIVERED = "3.2"
        const val BUSINESS_SUCCESS = "4.3"
        //申请退款处理中
        const val APPLY_REFUND = "6.2"
        //已退款
        const val REFUND = "6.3.1"
        //拒绝退款
        const val RETURN_GOODS = "6.3.2"
        //待处理退款
        const val RETURN_GOODS_WAITTING = "6.3.2.1"
        //已关闭
        const val BUSINESS_CLOSE = "7.6"
        //交易关闭
        const val BUSINESS_CLOSE_ON_PAY_TIMEOUT = "7.7"
    }

}
