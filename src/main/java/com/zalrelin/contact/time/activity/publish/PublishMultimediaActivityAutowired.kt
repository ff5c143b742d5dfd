/*
 * Copies the screen's intent extras into the activity's @Autowired fields, one extra per field,
 * all as strings except isJump, which keeps its current value when its extra is missing.
 */
package com.zalrelin.contact.time.activity.publish

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `PublishMultimediaActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as PublishMultimediaActivity
        // getStringExtra returns null for absent keys, so these fields become null rather than
        // keeping their initial values.
        target.mediaCoverUrl = target.intent.getStringExtra("publish_media_cover")
        target.mediaUrl = target.intent.getStringExtra("publish_media_url")
        target.localVideoUrl = target.intent.getStringExtra("publish_local_media_url")
        target.isJump = target.intent.getBooleanExtra("publish_is_jump", target.isJump)
        target.validTimeType = target.intent.getStringExtra("publish_valid_time_type")
        target.marketCircleId = target.intent.getStringExtra("market_circle_id")
        target.marketCircleName = target.intent.getStringExtra("market_circle_name")
    }
}
