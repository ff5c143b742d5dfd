package com.ixvinix.orders.consts

class OrderStatusConsts {

    companion object {
        /**
         * 1.0	待付款
         *
         * 2.1	待发货
         *
         * 3.2	待收货
         *
         * 4.3	已完成
         *
         * 6.2	退款/售后 处理中
         *
         * 6.3.2.1	退款/售后 待处理
         *
         * 6.3.1	退款/售后：已退款
         *
         * 6.3.2	退款/售后：卖家拒绝申请
         *
         * 7.6	交易关闭
         *
         * 7.7	支付超时，系统自动关闭未付款订单
         *
         */

        //待付款
        const val UNPAY = "1.0"
        /**
         * Per the table above: awaiting shipment, awaiting receipt, completed. BOrderStatusConsts
         * labels 2.1 and 3.2 differently.
         */
        const val PAID = "2.1"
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
