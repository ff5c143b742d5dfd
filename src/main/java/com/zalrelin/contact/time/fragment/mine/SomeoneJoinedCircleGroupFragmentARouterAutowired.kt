/*
 * Copies the "person_uid" fragment argument into SomeoneJoinedCircleGroupFragment.userId whenever
 * route injection runs for that fragment.
 */
package com.zalrelin.contact.time.fragment.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Looked up by ARouter through this exact class name to inject route arguments
public class `SomeoneJoinedCircleGroupFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
                .navigation(SerializationService::class.java)
        val substitute: SomeoneJoinedCircleGroupFragment = target as SomeoneJoinedCircleGroupFragment
        // getArguments()!! throws if the fragment has no arguments bundle; a missing key leaves
        // userId null.
        substitute.userId = substitute.getArguments()!!.getString("person_uid")
    }
}
