/*
 * Adds every entry of a fixed header map to each outgoing request before passing it down the
 * chain.
 */
package com.network.fraemwork.inteceptor

import okhttp3.Interceptor
import okhttp3.Response

class NFBaseInterceptor: Interceptor {
    private var headers: Map<String, String>? = null

    constructor(headers: Map<String, String>) {
        this.headers = headers
    }
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        if(headers != null && headers!!.size > 0) {
            for(key in headers!!.keys) {
                // addHeader appends, so a same-named header already on the request is kept too.
                builder.addHeader(key, headers?.get(key)).build()
            }
        }
        return chain.proceed(builder.build())
    }
}
