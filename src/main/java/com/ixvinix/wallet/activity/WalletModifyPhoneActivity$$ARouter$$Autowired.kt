/*
 * Copies the user_id, user_phone and is_bind_phone intent extras into the fields of a
 * WalletModifyPhoneActivity passed to inject.
 */
package com.ixvinix.wallet.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `WalletModifyPhoneActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as WalletModifyPhoneActivity
        target.userId = target.intent.getStringExtra("user_id")
        target.userPhone = target.intent.getStringExtra("user_phone")
        // A missing is_bind_phone extra keeps the field's current value, which is false by
        // default.
        target.isBindPhone = target.intent.getBooleanExtra("is_bind_phone", target.isBindPhone)
    }
}
