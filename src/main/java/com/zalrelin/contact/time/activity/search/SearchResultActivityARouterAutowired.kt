/*
 * Copies launch extras into a SearchResultActivity when ARouter injects it. search_keyword is read
 * as a string and search_type as an int.
 */
package com.zalrelin.contact.time.activity.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SearchResultActivity
        substitute.searchKeyword = substitute.intent.getStringExtra("search_keyword")
        // A missing search_type extra leaves the field at its current value.
        substitute.searchType = substitute.intent.getIntExtra("search_type", substitute.searchType)
    }
}
