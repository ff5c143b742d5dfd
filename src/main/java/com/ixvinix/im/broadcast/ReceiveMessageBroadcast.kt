/*
 * Routes IM status broadcasts to the IMMessageReceiveListener callbacks, which subclasses can
 * override because the class is open. The status comes from the int extra "im_chat_status". After
 * a sent or received message, codes 5 and 6 also ask IMClient to reload every conversation.
 */
package com.ixvinix.im.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.ixvinix.im.conn.IMClient
import com.ixvinix.im.listener.IMMessageReceiveListener

open class ReceiveMessageBroadcast:BroadcastReceiver(),IMMessageReceiveListener {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing extra defaults to 0 and is handled as connecting. A null intent, or any code
        // other than 0, 2, 4, 5, 6 and 7, triggers nothing.
        when(intent?.getIntExtra("im_chat_status", 0)){

            0->{
                //连接中
                onConnecting()
            }

            2->{

                onConnecteOnline()
            }

            4->{
                //连接失败
                onConnectedFail()
            }

            5->{
                // A missing message text becomes an empty string, so the callbacks never receive
                // null.
                val text = intent?.getStringExtra("im_chat_message")?:""
                onSendMessage(text)
                //刷新全部会话消息
                IMClient.init(context)?.getAllConversationMessage()
            }

            6->{
                //接收消息
                val text = intent?.getStringExtra("im_chat_message")?:""
                onReceiveMessage(text)
                Log.e("IMMessage","接收消息"+intent?.getStringExtra("im_chat_message"))
                //刷新全部会话消息
                IMClient.init(context)?.getAllConversationMessage()
            }
            7->{
                //发送消息失败
                val text = intent?.getStringExtra("im_chat_message")?:""
                onSendMessageFail(text)
            }
        }
    }
}
