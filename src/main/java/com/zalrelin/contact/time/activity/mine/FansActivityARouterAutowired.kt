package com.zalrelin.contact.time.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills FansActivity.userId from the launching intent's person_uid string extra; it stays null
 * when the extra is absent.
 */
class `FansActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type throws ClassCastException.
        val activity: FansActivity = target as FansActivity
        activity.userId = activity.intent.getStringExtra("person_uid")
    }
}
