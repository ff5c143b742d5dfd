/*
 * Turns any Throwable into an ApiException: parse failures get PARSE_ERROR, while connect,
 * unknown-host and timeout failures get NETWORK_ERROR. Anything else gets UNKNOWN. The throwable's
 * message becomes the display text, or an empty string if that message is null.
 */
package com.network.fraemwork.exception

import com.google.gson.JsonParseException
import org.json.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

class ReqException {
    companion object {

        /**
         * 根据异常返回异常错误信息实体类
         */
        fun handleException(e: Throwable): ApiException {
            val ex: ApiException
            // Branches are checked in order; for example, a SocketTimeoutException with a null
            // message becomes ApiException(1002, "").
            when (e) {
                is JsonParseException,
                is JSONException,
                is ParseException -> {
                    //解析错误
                    ex = ApiException(PARSE_ERROR, e.message ?: "")
                    return ex
                }
                is ConnectException -> {
                    //网络错误
                    ex = ApiException(NETWORK_ERROR, e.message ?: "")
                    return ex
                }
                is UnknownHostException,
                is SocketTimeoutException -> {
                    //网络错误
                    ex = ApiException(NETWORK_ERROR, e.message ?: "")
                    return ex
                }
                else -> {
                    //未知错误
                    ex = ApiException(UNKNOWN, e.message ?: "")
                    return ex
                }
            }
        }

        /**
         * 约定异常
         */
        val UNKNOWN = 1000
        /**
         * 解析错误
         */
        val PARSE_ERROR = 1001
        /**
         * 网络错误
         */
        val NETWORK_ERROR = 1002
        /**
         * 协议错误
         */
        val HTTP_ERROR = 1003
    }
}
