/*
 * Copies the "person_uid" string extra of the launching Intent into SendAddressActivity.userId
 * when the router calls inject, and sets it to null if the extra is absent.
 */
package com.ixvinix.orders.activity.generate

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the routed extras into the @Autowired fields of [SendAddressActivity].
 */
class `SendAddressActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any other target type.
        val substitute = target as SendAddressActivity
        substitute.userId = substitute.intent.getStringExtra("person_uid")
    }
}
