/*
 * Copies the six string arguments from the fragment's Bundle into its @Autowired fields. The
 * object passed to inject must be an IMChatRoomFragment with non-null arguments; otherwise the
 * cast or the `!!` throws. A missing key leaves its field null.
 */
package com.ixvinix.im.fragment.chat

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by its generated name
class `IMChatRoomFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as IMChatRoomFragment
        substitute.uid = substitute.arguments!!.getString("person_uid")
        substitute.userId = substitute.arguments!!.getString("person_userid")
        substitute.userAvatar = substitute.arguments!!.getString("person_avatar")
        substitute.userName = substitute.arguments!!.getString("person_username")
        substitute.chatUid = substitute.arguments!!.getString("person_chat_uid")
        substitute.chatName = substitute.arguments!!.getString("person_chat_username")
    }
}
