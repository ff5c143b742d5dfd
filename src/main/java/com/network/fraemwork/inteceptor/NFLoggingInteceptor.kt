/*
 * Logs full request and response bodies by delegating each call to a newly created
 * HttpLoggingInterceptor that writes through NFLogger.
 */
package com.network.fraemwork.inteceptor

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class NFLoggingInteceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val loggingInterceptor = HttpLoggingInterceptor(NFLogger())
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return loggingInterceptor.intercept(chain)
    }


}
