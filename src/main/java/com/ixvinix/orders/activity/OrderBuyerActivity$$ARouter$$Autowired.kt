/*
 * Copies the "person_uid" string extra from the launching intent into OrderBuyerActivity.userId,
 * leaving it null when absent; a target of any other type makes the cast throw.
 */
package com.ixvinix.orders.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderBuyerActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as OrderBuyerActivity
    substitute.userId = substitute.intent.getStringExtra("person_uid")
  }
}
