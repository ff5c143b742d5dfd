/*
 * Copies the "person_uid" string extra from the launching Intent into ConfirmOrderActivity.userId
 * whenever the router calls inject on an instance of that activity.
 */
package com.ixvinix.orders.activity.generate

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the routed extras into the @Autowired fields of [ConfirmOrderActivity].
 */
class `ConfirmOrderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is handed any other type of object.
        val substitute = target as ConfirmOrderActivity
        substitute.userId = substitute.intent.getStringExtra("person_uid")
    }
}
