/*
 * Copies the trade number and order status from the launching intent's extras into an
 * OrderDetailActivity when ARouter injects it.
 */
package com.ixvinix.orders.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws unless target is an OrderDetailActivity, and a missing extra leaves its
        // field null.
        val substitute = target as OrderDetailActivity
        substitute.tradeSn = substitute.intent.getStringExtra("order_trade_sn")
        substitute.orderStatus = substitute.intent.getStringExtra("order_status")
    }
}
