/*
 * Copies the user_id extra from the launching intent into WalletAddAlipayAccountActivity.userId.
 * If the extra is absent, it substitutes an empty string so the non-null field never receives
 * null. Passing any other target type fails at the cast.
 */
package com.ixvinix.wallet.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WalletAddAlipayAccountActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as WalletAddAlipayAccountActivity

        substitute.userId = substitute.getIntent().getStringExtra("user_id") ?: ""

    }
}
