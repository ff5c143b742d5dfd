/*
 * Hands out Retrofit service proxies built on one shared OkHttp client with logging, cookies, a
 * disk cache and a network cache interceptor. connect stores the application context before
 * anything else, because initClient reads it when the builder is lazily created on first use. The
 * builder and client are then reused, so contexts passed to later calls never reach the client.
 * Each connect sets a base URL on the shared builder and builds a fresh Retrofit.
 */
package com.network.fraemwork.http

import android.content.Context
import com.network.fraemwork.config.NFNovateCookieManger
import com.network.fraemwork.inteceptor.NFCacheInterceptor
import com.network.fraemwork.inteceptor.NFLoggingInteceptor
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

class ApiCall {
    companion object {
        /**
         * 缓存地址
         */
        private var httpCacheDir: File? = null
        /**
         * 缓存对象
         */
        private var cache: Cache? = null
        /**
         * 构建
         */
        private var builder: Retrofit.Builder? = null
        /**
         * 上下文
         */
        private var mContext: Context? = null
        /**
         * 统一时间
         */
        private val DEFAULT_TIMEOUT = 3L
        /**
         * 初始化OkHttp Client
         */
        private fun initClient(): OkHttpClient {
            // The cache lives in api_cache under the app cache directory, capped at 10 * 1024 *
            // 1024 = 10485760 bytes.
            httpCacheDir = File(mContext!!.cacheDir, "api_cache")
            cache = Cache(httpCacheDir, 10 * 1024 * 1024)
            return OkHttpClient.Builder()
                    .addInterceptor(NFLoggingInteceptor())//调试拦截器
                    .cookieJar(NFNovateCookieManger(mContext))//cook相关
                    .cache(cache)//缓存相关
                    .addNetworkInterceptor(NFCacheInterceptor(mContext))
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))
                    .build()
        }

        /**
         * 获取Retrofit builder
         */
        private fun builder(): Retrofit.Builder? {
            synchronized(ApiCall::class.java) {
                // Checked under the lock so that concurrent first calls create only one builder
                // and one client.
                if (builder == null)
                    builder = Retrofit.Builder()
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(initClient())
            }
            return builder
        }

        /**
         * 连接
         * @param baseUrl           网络请求BaseUrl，设置app.api.url时以它为准
         * @param service           网络请求
         */
        fun <T> connect(context: Context?, baseUrl: String, service: Class<T>?): T? {
            mContext = context?.applicationContext
            return if(mContext == null || service == null) null else {
                synchronized(ApiCall::class.java) {
                    // A set app.api.url system property overrides baseUrl; the lock keeps the base
                    // URL on the shared builder from changing mid-build.
                    builder()?.baseUrl(System.getProperty("app.api.url", baseUrl))?.build()
                }?.create(service)
            }
        }
    }
}
