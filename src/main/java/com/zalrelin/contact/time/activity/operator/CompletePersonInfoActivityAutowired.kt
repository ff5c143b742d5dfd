/*
 * ARouter calls inject to copy the "person_phone" extra from the target activity's intent into
 * CompletePersonInfoActivity.phone. The target must be that activity, or the cast throws.
 */
package com.zalrelin.contact.time.activity.operator

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CompletePersonInfoActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null


    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as CompletePersonInfoActivity
        substitute.phone = substitute.intent.getStringExtra("person_phone")

    }
}
