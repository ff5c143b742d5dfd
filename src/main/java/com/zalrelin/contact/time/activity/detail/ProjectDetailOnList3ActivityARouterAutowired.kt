/*
 * Copies each route extra from the launch intent into the field of ProjectDetailOnList3Activity
 * with the matching key. It runs when the activity calls ARouter's inject, and every field is
 * overwritten, so a missing extra becomes null.
 */
package com.zalrelin.contact.time.activity.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProjectDetailOnList3Activity$$ARouter$$Autowired` : ISyringe {

  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Throws ClassCastException when inject is given any other target type.
    var substitute = target as ProjectDetailOnList3Activity
    substitute.productionId = substitute.getIntent().getStringExtra("production_id")
    substitute.productionReqNum = substitute.getIntent().getStringExtra("production_req_num")
    substitute.productionLogo = substitute.getIntent().getStringExtra("production_logo")
    substitute.productionMediaListType = substitute.getIntent().getStringExtra("production_media_list_type")
    substitute.productionMediaUrl = substitute.getIntent().getStringExtra("production_media_url")
    substitute.productionSearchText = substitute.getIntent().getStringExtra("production_search_text")
    substitute.circleGroupId = substitute.getIntent().getStringExtra("circle_group_id")
  }
}
