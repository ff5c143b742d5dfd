/*
 * Builds the wallet service by passing the context, a fixed base URL and the service interface to
 * ApiCall.connect, and returns its nullable result.
 */
package com.ixvinix.wallet.http

import android.content.Context

import com.network.fraemwork.http.ApiCall

class WalletApiReq{
    companion object{
        @JvmStatic
        fun connOnKotlin(context : Context?) : WalletApiServiceOnKotlin?{
            val baseUrl = "http://203.0.113.10:8087";
            return ApiCall.connect(context, baseUrl, WalletApiServiceOnKotlin::class.java)
        }
    }
}
