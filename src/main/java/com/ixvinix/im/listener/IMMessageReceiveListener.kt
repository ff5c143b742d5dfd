/*
 * Message and connection callbacks, each with an empty default body, so implementers override only
 * the events they need.
 */
package com.ixvinix.im.listener

interface IMMessageReceiveListener {
    fun onReceiveMessage(text:String){}
    fun onSendMessage(text:String){}
    fun onSendMessageFail(text:String){}
    fun onConnecting(){}
    fun onConnecteOnline(){}
    fun onConnectedFail(){}
}
