/*
 * Copies the string extras "order_trade_sn", "order_price" and "order_postage" from the activity's
 * launching intent into its tradeSn, orderPrice and orderPostage fields.
 */
package com.ixvinix.orders.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ModifyOrderPriceActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // A target of any other type makes this cast throw, and any extra that is absent leaves its
    // field null.
    val substitute = target as ModifyOrderPriceActivity
    substitute.tradeSn = substitute.intent.getStringExtra("order_trade_sn")
    substitute.orderPrice = substitute.intent.getStringExtra("order_price")
    substitute.orderPostage = substitute.intent.getStringExtra("order_postage")
  }
}
