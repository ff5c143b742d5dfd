/*
 * When ARouter injects a target, copies the "order_trade_sn" and "order_status" strings from the
 * fragment's arguments into its tradeSn and orderStatus properties.
 */
package com.ixvinix.orders.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by the name "<target>$$ARouter$$Autowired".
class `OrderDetaiFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderDetaiFragment
        // The target must be an OrderDetaiFragment with a non-null arguments bundle, or the cast
        // or the !! throws.
        substitute.tradeSn = substitute.arguments!!.getString("order_trade_sn")
            substitute.orderStatus = substitute.arguments!!.getString("order_status")
    }
}
