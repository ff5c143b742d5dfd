/*
 * Copies the "order_trade_sn" intent extra into DeliveryActivity.tradeSn when the router injects
 * the activity; a SerializationService is fetched on each inject and kept in a field.
 */
package com.ixvinix.orders.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DeliveryActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is not a DeliveryActivity.
        val substitute = target as DeliveryActivity
        substitute.tradeSn = substitute.intent.getStringExtra("order_trade_sn")
    }
}
