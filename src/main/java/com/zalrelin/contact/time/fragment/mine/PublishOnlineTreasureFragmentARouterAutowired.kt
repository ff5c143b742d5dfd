/*
 * Sets a PublishOnlineTreasureFragment's userId from the "person_uid" string in its arguments
 * whenever ARouter injects it.
 */
package com.zalrelin.contact.time.fragment.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PublishOnlineTreasureFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type makes this cast throw.
        val substitute = target as PublishOnlineTreasureFragment
        // The arguments must be set before inject runs, or the !! throws; a missing key leaves
        // userId null.
        substitute.userId = substitute.arguments!!.getString("person_uid")
    }
}
