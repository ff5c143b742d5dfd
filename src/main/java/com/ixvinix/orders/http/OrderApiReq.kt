/*
 * Creates the order and address request service for a given context against one fixed server base,
 * through ApiCall.connect.
 */
package com.ixvinix.orders.http

import android.content.Context

import com.network.fraemwork.http.ApiCall

import kotlin.jvm.JvmStatic

class OrderApiReq {
    companion object {
        @JvmStatic
        fun connOnKotlin(context: Context?): OrderApiServiceOnKotlin? =
                ApiCall.connect(context, "http://203.0.113.10:8087", OrderApiServiceOnKotlin::class.java)
    }
}
