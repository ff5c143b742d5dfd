/*
 * Builds the BApiServiceOnKotlin client by passing a fixed base address and the interface class to
 * ApiCall.connect.
 */
package com.base.app.http

import android.content.Context

import com.network.fraemwork.http.ApiCall

class BApiReq {
    companion object {
        @JvmStatic
        fun connOnKotlin(context: Context?) : BApiServiceOnKotlin? {
            return ApiCall.connect(context, "http://203.0.113.1:8087", BApiServiceOnKotlin::class.java)
        }
    }
}
