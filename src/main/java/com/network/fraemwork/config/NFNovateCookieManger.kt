/*
 * Keeps cookies in memory for OkHttp, keyed by the request host. saveFromResponse stores what a
 * response sets. loadForRequest returns that host's unexpired cookies that match a later request's
 * URL. Every instance shares the one map, and both methods lock it.
 */
package com.network.fraemwork.config

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * 按域名保存服务器下发的Cookie，之后的请求带上未过期的Cookie
 */
class NFNovateCookieManger(context: Context?) : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        synchronized(store) {
            val saved = store.getOrPut(url.host()) { ArrayList() }
            for (cookie in cookies) {
                // A new cookie replaces a stored one only when name and path are both the same:
                // "sid" at "/" replaces the old "sid" at "/", but "sid" at "/api" stays beside it.
                saved.removeAll { it.name() == cookie.name() && it.path() == cookie.path() }
                saved.add(cookie)
            }
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        synchronized(store) {
            val saved = store[url.host()] ?: return emptyList()
            // Expired cookies are deleted from the store here, not just left out of the result.
            saved.removeAll { it.expiresAt() < System.currentTimeMillis() }
            return saved.filter { it.matches(url) }
        }
    }

    companion object {
        private val store = HashMap<String, ArrayList<Cookie>>()
    }
}
