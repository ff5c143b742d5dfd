/*
 * Copies the three route extras of a CircleGroupMemberActivity from its launching Intent into its
 * autowired fields, using the same keys as their @Autowired names. getStringExtra returns null for
 * a missing key, so an absent extra leaves its field null, and the activity then falls back to
 * defaults.
 */
package com.zalrelin.contact.time.activity.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CircleGroupMemberActivity$$ARouter$$Autowired` : ISyringe {

  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(
        SerializationService::class.java)
    val substitute = `object` as CircleGroupMemberActivity
    substitute.circleGroupId = substitute.intent.getStringExtra("circle_group_id") 
    substitute.circleGroupName = substitute.intent.getStringExtra("circle_group_name") 
    substitute.targetUserId = substitute.intent.getStringExtra("target_user_id") 
  }
}
