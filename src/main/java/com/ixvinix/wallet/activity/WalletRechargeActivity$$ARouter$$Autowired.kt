/*
 * Fills a WalletRechargeActivity's userId and userPhone from the launching intent's "user_id" and
 * "user_phone" string extras when ARouter injection runs.
 */
package com.ixvinix.wallet.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WalletRechargeActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as WalletRechargeActivity
    // A missing extra keeps the field's current value, empty by default.
    substitute.userId = substitute.intent.getStringExtra("user_id") ?: substitute.userId
    substitute.userPhone = substitute.intent.getStringExtra("user_phone") ?: substitute.userPhone
  }
}
