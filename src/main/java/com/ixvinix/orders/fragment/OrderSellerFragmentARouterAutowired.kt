/*
 * Copies the person_uid fragment argument into OrderSellerFragment.userId. An absent key leaves it
 * null, and getUid turns that into an empty string. If the arguments bundle is null, the !! check
 * throws.
 */
package com.ixvinix.orders.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderSellerFragment$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as OrderSellerFragment

        substitute.userId = substitute.arguments!!.getString("person_uid")

    }
}
