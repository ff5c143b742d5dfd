/*
 * Fills the fragment's userId from its person_uid argument when ARouter injects it.
 */
package com.zalrelin.contact.time.fragment.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SomeoneCreatedCircleGroupFragment$$ARouter$$Autowired` : ISyringe{

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SomeoneCreatedCircleGroupFragment
        // arguments!! throws if the fragment has no arguments bundle; a missing key leaves userId
        // null.
        substitute.userId = substitute.arguments!!.getString("person_uid")
    }

    private var serializationService : SerializationService? = null

}
