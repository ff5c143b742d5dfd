/*
 * Copies the person_uid fragment argument into OrderBuyerFragment.userId. A missing key leaves
 * userId null, which getUid turns into an empty string. A fragment with no arguments bundle throws
 * at the !! check.
 */
package com.ixvinix.orders.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderBuyerFragment$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as OrderBuyerFragment

        substitute.userId = substitute.arguments!!.getString("person_uid")

    }
}
