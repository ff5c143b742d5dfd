/*
 * When ARouter injection runs, copies the person_uid intent extra into
 * SomeoneCircleGroupActivity.userId. The target is cast directly, so it must be that activity.
 */
package com.zalrelin.contact.time.activity.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SomeoneCircleGroupActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val activity = target as SomeoneCircleGroupActivity
    activity.userId = activity.getIntent().getStringExtra("person_uid")
  }
}
