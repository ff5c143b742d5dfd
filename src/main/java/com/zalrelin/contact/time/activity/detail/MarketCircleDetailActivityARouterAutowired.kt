/*
 * Injects the route extras market_circle_id and market_circle_name into a
 * MarketCircleDetailActivity. The extras arrive as Strings, and each field becomes null when its
 * extra is absent.
 */
package com.zalrelin.contact.time.activity.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by its class name
class `MarketCircleDetailActivity$$ARouter$$Autowired`:ISyringe {
    private var serializationService:SerializationService?=null
    override fun inject(target: Any?) {
        serializationService= ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if ARouter hands over any other target type.
        val substitute:MarketCircleDetailActivity=target as MarketCircleDetailActivity
        substitute.marketCircleId=substitute.intent.getStringExtra("market_circle_id")
        substitute.mcName=substitute.intent.getStringExtra("market_circle_name")
    }
}
