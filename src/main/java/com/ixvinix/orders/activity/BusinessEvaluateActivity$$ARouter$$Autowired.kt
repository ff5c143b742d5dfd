/*
 * Sets a BusinessEvaluateActivity's personAvatar, personUsername and tradeSn from the
 * "person_avatar", "person_username" and "order_trade_sn" string extras of its intent when inject
 * is called, after looking up ARouter's SerializationService.
 */
package com.ixvinix.orders.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BusinessEvaluateActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    @Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException here, and a missing extra becomes null.
        val substitute = target as com.ixvinix.orders.activity.BusinessEvaluateActivity
        substitute.personAvatar = substitute.intent.getStringExtra("person_avatar")
        substitute.personUsername = substitute.intent.getStringExtra("person_username")
        substitute.tradeSn = substitute.intent.getStringExtra("order_trade_sn")
    }
}
