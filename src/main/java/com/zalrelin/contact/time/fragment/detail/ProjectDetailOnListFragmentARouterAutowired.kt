/*
 * Fills the fragment's @Autowired fields by reading each argument key with getString, one key per
 * field. It runs when the fragment calls ARouter's inject, as initViewOnKotlin does, and a key
 * that is absent from the arguments yields null.
 */
package com.zalrelin.contact.time.fragment.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProjectDetailOnListFragment$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ProjectDetailOnListFragment
        // Requires an arguments Bundle, because arguments!! throws when the fragment has none.
        substitute.productionId = substitute.arguments!!.getString("production_id")
        substitute.productionReqNum = substitute.arguments!!.getString("production_req_num")
        substitute.productionLogo = substitute.arguments!!.getString("production_logo")
        substitute.productionMediaUrl = substitute.arguments!!.getString("production_media_url")
        substitute.productionMediaListType = substitute.arguments!!.getString("production_media_list_type")
        substitute.productionSearchText = substitute.arguments!!.getString("production_search_text")
        substitute.circleGroupId = substitute.arguments!!.getString("circle_group_id")
    }
}
