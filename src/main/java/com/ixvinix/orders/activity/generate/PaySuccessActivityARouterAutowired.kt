/*
 * Copies the "person_uid", "order_trade_sn" and "order_status" string extras of the launching
 * Intent into sellerUid, tradeSn and orderStatus of PaySuccessActivity when the router calls
 * inject. Any missing extra sets its field to null.
 */
package com.ixvinix.orders.activity.generate

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the routed extras into the @Autowired fields of [PaySuccessActivity].
 */
class `PaySuccessActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any target that is not a PaySuccessActivity.
        val substitute = target as PaySuccessActivity
        substitute.sellerUid = substitute.intent.getStringExtra("person_uid")
        substitute.tradeSn = substitute.intent.getStringExtra("order_trade_sn")
        substitute.orderStatus = substitute.intent.getStringExtra("order_status")
    }
}
