/*
 * Holds compile-time URL constants; the share templates build on the share base URL and take one
 * id through a %s placeholder.
 */
package com.network.fraemwork.consts

class NFConstants {
    companion object {
        const val BASE_URL: String = "http://203.0.113.10:8087"
        const val SHARE_BASE_URL: String = "http://m.shop.example"
        const val WEB_SERVICE: String = "http://www.shop.example/cx/synopsis.html"

        const val SHARE_PERSON_CARD: String = "$SHARE_BASE_URL/wfz/user_detail.html?id=%s"
        const val SHARE_PRODUCTION_DETAIL: String = "$SHARE_BASE_URL/wfz/good_detail.html?id=%s"
    }
}
