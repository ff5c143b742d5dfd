/*
 * Copies intent extras into the fields of IMChatRoomActivity under the same keys that its
 * @Autowired annotations name. inject first fetches the router's SerializationService, then casts
 * the target and reads each extra from that activity's intent. It must run before those fields are
 * used.
 */
package com.ixvinix.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `IMChatRoomActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException here.
        val substitute = target as IMChatRoomActivity
        // getStringExtra gives null for a missing key, so absent extras leave these fields null.
        substitute.uid = substitute.intent.getStringExtra("person_uid")
        substitute.userId = substitute.intent.getStringExtra("person_userid")
        substitute.chatUid = substitute.intent.getStringExtra("person_chat_uid")
        substitute.userAvatar = substitute.intent.getStringExtra("person_avatar")
        substitute.userName = substitute.intent.getStringExtra("person_username")
        substitute.chatName = substitute.intent.getStringExtra("person_chat_username")
        // The field's current value is the default, so a missing boolean extra keeps false.
        substitute.existExtraBundle = substitute.intent.getBooleanExtra("person_extra_bundle", substitute.existExtraBundle)
    }
}
