/*
 * Copies intent extras into the matching fields of ProjectMediaListContainerActivity, one key per
 * @Autowired field.
 */
package com.zalrelin.contact.time.activity.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `ProjectMediaListContainerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if the object is not a ProjectMediaListContainerActivity.
        val substitute = `object` as ProjectMediaListContainerActivity

        substitute.productionId = substitute.intent.getStringExtra("production_id")

        substitute.productionReqNum = substitute.intent.getStringExtra("production_req_num")

        // getStringExtra gives null for a missing key. That overwrites the empty-string defaults
        // of productionLogo and productionMediaUrl, so those can be null after injection.
        substitute.productionLogo = substitute.intent.getStringExtra("production_logo")

        substitute.productionMediaUrl = substitute.intent.getStringExtra("production_media_url")

        substitute.productionMediaListType = substitute.intent.getStringExtra("production_media_list_type")

        substitute.productionSearchText = substitute.intent.getStringExtra("production_search_text")

        substitute.circleGroupId = substitute.intent.getStringExtra("circle_group_id")

    }
}
