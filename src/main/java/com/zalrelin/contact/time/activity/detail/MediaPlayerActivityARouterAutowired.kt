/*
 * Copies the routed intent extras into the fields of MediaPlayerActivity, looking each one up
 * under the same key its @Autowired annotation names.
 */
package com.zalrelin.contact.time.activity.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<activity>$$ARouter$$Autowired"
class `MediaPlayerActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target fails at the !! below. Int extras fall back to the field's current value,
        // so a missing key leaves 0, while a missing string extra sets the URL field to null.
        val substitute = target as MediaPlayerActivity?
        substitute!!.mLocationX = substitute.getIntent().getIntExtra("media_location_x", substitute.mLocationX)
        substitute.mLocationY = substitute.getIntent().getIntExtra("media_location_y", substitute.mLocationY)
        substitute.mWidth = substitute.getIntent().getIntExtra("media_width", substitute.mWidth)
        substitute.mHeight = substitute.getIntent().getIntExtra("media_height", substitute.mHeight)
        substitute.loadlMediaUrl = substitute.getIntent().getStringExtra("publish_local_media_url")
        substitute.mediaUrl = substitute.getIntent().getStringExtra("publish_media_url")
    }
}
