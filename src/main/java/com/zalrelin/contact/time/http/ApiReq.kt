/*
 * Builds an ApiServiceOnKotlin client through ApiCall.connect, bound to one fixed base address.
 */
package com.zalrelin.contact.time.http

import android.content.Context

import com.network.fraemwork.http.ApiCall

class ApiReq {
  companion object {
    /**
     * JvmStatic lets Java code call ApiReq.connOnKotlin directly, without going through Companion.
     */
    @JvmStatic
    fun connOnKotlin(context:Context?): ApiServiceOnKotlin? = ApiCall.connect(context, "http://203.0.113.10:8087",ApiServiceOnKotlin::class.java)

  }

}
