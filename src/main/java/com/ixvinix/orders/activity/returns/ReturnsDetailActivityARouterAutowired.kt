/*
 * Copies the route extras from the target activity's intent into its seven public fields, one
 * matching key per field, and is what BARouter.inject relies on to fill them. An extra that is
 * absent leaves its field null.
 */
package com.ixvinix.orders.activity.returns

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the ARouter intent extras into [ReturnsDetailActivity].
 */
class `ReturnsDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Passing any object other than ReturnsDetailActivity makes this cast throw.
        val substitute = `object` as ReturnsDetailActivity
        substitute.tradeSn = substitute.intent.getStringExtra("order_trade_sn")
        substitute.orderStatus = substitute.intent.getStringExtra("order_status")
        substitute.businessType = substitute.intent.getStringExtra("order_business_type")
        substitute.targetUserId = substitute.intent.getStringExtra("target_user_id")
        substitute.targetUserAvatar = substitute.intent.getStringExtra("target_user_avatar")
        substitute.targetUserName = substitute.intent.getStringExtra("target_user_name")
        substitute.targetUserNo = substitute.intent.getStringExtra("target_user_no")
    }
}
