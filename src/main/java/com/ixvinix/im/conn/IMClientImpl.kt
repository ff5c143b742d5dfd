/*
 * Registers the chat service under its ARouter path and forwards every chat request to IMClient.
 * init stores the context, so it must run before onChat; otherwise a null context reaches
 * IMClient.init. The shorter overloads fill missing fields with empty strings and a null business,
 * then delegate down to the five-argument version, which calls startPrivateChat.
 */
package com.ixvinix.im.conn

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixvinix.im.model.IMChatBeforeBusiness

@Route(path = "/im/activity/IMClientService")
class IMClientImpl:IMClentService {

    private var mContext: Context?=null

    override fun init(context: Context?) {
        mContext = context
    }

    override fun onChat(targetUserId: String?) {
        onChat(targetUserId,"","","")
    }

    override fun onChat(targetUserId: String?, targetUserAvatar: String?, targetUserName: String?, targetUserNo: String?) {
        onChat(targetUserId,targetUserAvatar,targetUserName,targetUserNo,null)
    }

    override fun onChat(targetUserId: String?, targetUserAvatar: String?, targetUserName: String?, targetUserNo: String?, imChatBeforeBusiness: IMChatBeforeBusiness?) {
        IMClient.init(mContext)?.startPrivateChat(targetUserId,targetUserAvatar,targetUserName,targetUserNo,imChatBeforeBusiness)
    }
}
