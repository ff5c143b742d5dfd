/*
 * Copies the launching Intent's string extras into the matching public fields of an
 * ApplyForReturnsActivity through ARouter's ISyringe inject hook, using the same keys that the
 * activity's @Autowired annotations name, so it must run before those fields are read.
 */
package com.ixvinix.orders.activity.returns

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ApplyForReturnsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws unless target is an ApplyForReturnsActivity, and getStringExtra leaves a
        // field null when its extra is absent.
        val substitute = target as ApplyForReturnsActivity
        substitute.tradeSn = substitute.intent.getStringExtra("order_trade_sn")
        substitute.orderStatus = substitute.intent.getStringExtra("order_status")
        substitute.targetUserId = substitute.intent.getStringExtra("target_user_id")
        substitute.targetUserAvatar = substitute.intent.getStringExtra("target_user_avatar")
        substitute.targetUserName = substitute.intent.getStringExtra("target_user_name")
        substitute.targetUserNo = substitute.intent.getStringExtra("target_user_no")
        substitute.orderPrice = substitute.intent.getStringExtra("order_price")
    }
}
