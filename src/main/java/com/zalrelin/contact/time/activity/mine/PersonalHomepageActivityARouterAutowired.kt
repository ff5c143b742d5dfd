/*
 * Reads the "person_uid" string extra from the launching intent into
 * PersonalHomepageActivity.userId, and keeps ARouter's SerializationService in a field.
 */
package com.zalrelin.contact.time.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PersonalHomepageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a PersonalHomepageActivity makes this cast throw
        // ClassCastException.
        val substitute = target as PersonalHomepageActivity
        substitute.userId = substitute.intent.getStringExtra("person_uid")
    }
}
