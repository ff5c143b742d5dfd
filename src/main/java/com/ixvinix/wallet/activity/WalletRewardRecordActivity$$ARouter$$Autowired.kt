/*
 * Copies the "user_id" intent extra into a WalletRewardRecordActivity's userId when inject runs on
 * that activity; passing any other object makes the cast throw ClassCastException.
 */
package com.ixvinix.wallet.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WalletRewardRecordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as WalletRewardRecordActivity
        // If the extra is absent, getStringExtra returns null and the current value stays, which
        // is an empty string by default.
        substitute.userId= substitute.intent.getStringExtra("user_id") ?: substitute.userId
    }
}
