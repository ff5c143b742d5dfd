/*
 * Copies the "person_uid" string from a PersonalHomepageFragment's arguments into its userId field
 * when inject runs; the target must be that fragment type with an arguments bundle.
 */
package com.zalrelin.contact.time.fragment.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PersonalHomepageFragment$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as PersonalHomepageFragment

        substitute.userId = substitute.arguments!!.getString("person_uid")
    }
}
