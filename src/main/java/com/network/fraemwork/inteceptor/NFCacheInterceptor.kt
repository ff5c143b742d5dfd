/*
 * Chooses the cache rule for each call by connectivity. Offline, the request is forced to the
 * cache and the response header allows entries up to a week stale (604800 seconds). Online,
 * responses are marked max-age=0 so they must be checked with the server again.
 */
package com.network.fraemwork.inteceptor

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 有网时每次向服务器确认，无网时读缓存
 */
class NFCacheInterceptor(private val context: Context?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A null context, no connectivity service or no active network all count as online.
        val online = manager?.activeNetworkInfo?.isConnected ?: true
        if (!online) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        val response = chain.proceed(request)
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", if (online) "public, max-age=0" else "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                .build()
    }
}
