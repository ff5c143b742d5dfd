/*
 * Shared chat constants: status and message codes 0–7, intent-style keys for chat status and
 * message, the soft-keyboard height key with default 654, list item types 0–4 and a 150-character
 * text cap. Item types reuse the numbers 0–4 of the status codes, so the two groups must not share
 * one switch.
 */
package com.ixvinix.im.consts

class IMConsts {
    companion object {
        const val IM_CONNECTING = 0 //连接中
        const val IM_CONNECTED_OFFLINE = 1 //离线
        const val IM_CONNECTED_ONLINE = 2//在线
        const val IM_CONNECTED_OTHER_DEVICE = 3 //挤线
        const val IM_CONNECTED_FAIL = 4 //出错
        const val IM_SEND_TEXT_MESSAGE = 5//发送文本
        const val IM_RECEIVE_TEXT_MESSAGE = 6 //收到文本
        const val IM_MESSAGE_SEND_FAIL = 7
        const val IM_CHAT_STATUS = "im_chat_status"
        const val IM_CHAT_MESSAGE = "im_chat_message"
        /**
         * Unlike their neighbours these are plain vals, not const, so from Java they are read
         * through companion getters.
         */
        val KEY_SOFT_KEYBOARD_HEIGHT = "key_soft_keyboard_height"
        val SOFT_KEYBOARD_HEIGHT_DEFAULT = 654
        val EMOJI_KEYBOARD = "emoji_keyboard"
        const val ITEM_TYPE_RESURGENCE = 0
        const val ITEM_TYPE_RECEIVE_TEXT = 1
        const val ITEM_TYPE_SEND_TEXT = 2
        const val ITEM_TYPE_ORDER = 3
        const val ITEM_TYPE_CHAT_BEFORE_BUSINESS = 4
        const val TEXT_MAX_LENGTH = 150
    }
}
