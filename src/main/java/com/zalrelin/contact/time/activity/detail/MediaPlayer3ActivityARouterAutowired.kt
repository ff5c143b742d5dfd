/*
 * Copies intent extras into the fields of MediaPlayer3Activity, matching each field to the key
 * given in its @Autowired annotation.
 */
package com.zalrelin.contact.time.activity.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `MediaPlayer3Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if the object passed in is not a MediaPlayer3Activity.
        val substitute = `object` as MediaPlayer3Activity

        // For integer extras the current field value is the fallback, so a missing key keeps the
        // default 0.
        substitute.mLocationX = substitute.intent.getIntExtra("media_location_x", substitute.mLocationX)

        substitute.mLocationY = substitute.intent.getIntExtra("media_location_y", substitute.mLocationY)

        substitute.mWidth = substitute.intent.getIntExtra("media_width", substitute.mWidth)

        substitute.mHeight = substitute.intent.getIntExtra("media_height", substitute.mHeight)

        // String extras become null when the key is absent.
        substitute.loadlMediaUrl = substitute.intent.getStringExtra("publish_local_media_url")

        substitute.mediaUrl = substitute.intent.getStringExtra("publish_media_url")

        substitute.coverUrl = substitute.intent.getStringExtra("publish_media_cover")

    }
}
