/*
 * Fills SetPasswordActivity's uid and phone from the "person_uid" and "person_phone" string extras
 * of its launching intent when ARouter injects it.
 */
package com.zalrelin.contact.time.activity.operator

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SetPasswordActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // Any other target type makes this cast throw; absent extras leave the fields null.
        val substitute = target as SetPasswordActivity
        substitute.uid = substitute.intent.getStringExtra("person_uid")
        substitute.phone = substitute.intent.getStringExtra("person_phone")
    }
}
