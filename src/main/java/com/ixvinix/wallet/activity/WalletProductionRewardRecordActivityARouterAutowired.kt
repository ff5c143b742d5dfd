/*
 * Copies three string extras from the activity's launch intent into its matching fields, using the
 * keys named in the annotations. A missing extra leaves the field's current value.
 */
package com.ixvinix.wallet.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WalletProductionRewardRecordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other object makes this cast throw ClassCastException.
        val target = o as WalletProductionRewardRecordActivity
        target.userId = target.intent.getStringExtra("user_id" ) ?: target.userId
        target.productionId = target.intent.getStringExtra("wallet_production_id" ) ?: target.productionId
        target.productionType = target.intent.getStringExtra("wallet_production_type" ) ?: target.productionType
    }
}
