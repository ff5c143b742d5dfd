/*
 * Fills a ProjectWebActivity's webTitle and webLink from the "web_title" and "web_link" string
 * extras of its launching intent whenever inject is called, after first looking up ARouter's
 * SerializationService.
 */
package com.base.app.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProjectWebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    @Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target type, and an absent extra leaves
        // its field null.
        val substitute = target as com.base.app.activity.ProjectWebActivity
        substitute.webTitle = substitute.intent.getStringExtra("web_title")
        substitute.webLink = substitute.intent.getStringExtra("web_link")
    }
}
