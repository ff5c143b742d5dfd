/*
 * Copies the "order_logicstic_express_no" intent extra into LogisticsInfoActivity.expressNo during
 * router injection; if the extra is absent, expressNo becomes null. A SerializationService is
 * fetched on each inject and stored.
 */
package com.ixvinix.orders.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LogisticsInfoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException when the target is not a LogisticsInfoActivity.
        val substitute = target as LogisticsInfoActivity
        substitute.expressNo = substitute.intent.getStringExtra("order_logicstic_express_no")
    }
}
