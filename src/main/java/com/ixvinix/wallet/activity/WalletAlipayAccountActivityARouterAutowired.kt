/*
 * Copies the "user_id" extra from the target activity's intent into its userId field when ARouter
 * inject is called, and keeps the field's current value if the extra is missing.
 */
package com.ixvinix.wallet.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WalletAlipayAccountActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if the target is any other type.
        val substitute = target as WalletAlipayAccountActivity
        substitute.userId = substitute.intent.getStringExtra("user_id") ?: substitute.userId

    }

}
