/*
 * Copies the person_uid and address_id extras of the launching intent into an EditAddressActivity
 * when ARouter injects it.
 */
package com.ixvinix.orders.activity.address

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EditAddressActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as EditAddressActivity
        substitute.uid = substitute.intent.getStringExtra("person_uid")
        // A missing address_id leaves addressId null, and the screen then works in add mode.
        substitute.addressId = substitute.intent.getStringExtra("address_id")
    }
}
