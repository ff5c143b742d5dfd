/*
 * ARouter provider contract for opening a private chat with a target user. The overloads
 * successively add the avatar, name and number, and then an IMChatBeforeBusiness.
 */
package com.ixvinix.im.conn

import com.alibaba.android.arouter.facade.template.IProvider
import com.ixvinix.im.model.IMChatBeforeBusiness

interface IMClentService :IProvider {

    fun onChat(targetUserId:String?)

    fun onChat(targetUserId:String?,targetUserAvatar:String?,targetUserName:String?,targetUserNo:String?)

    fun onChat(targetUserId:String?,
               targetUserAvatar:String?,
               targetUserName:String?,
               targetUserNo:String?,
               imChatBeforeBusiness: IMChatBeforeBusiness?
    )

}
