/*
 * Opens the web activity through its router path with a title and a link. It then checks the
 * toolbar title and the URL the WebView last loaded.
 */
package com.base.app.activity

import android.webkit.WebView
import android.widget.TextView
import com.base.app.R
import com.base.app.util.BARouter
import com.zalrelin.contact.time.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.zalrelin.contact.time.host.AppTestRunner
import org.robolectric.Shadows.shadowOf

/** The in-app web page, opened by its route as the agreement, clause and about links open it. */
@RunWith(AppTestRunner::class)
class ProjectWebActivityTest {

    /**
     * After navigation, AppHost.follow() runs before the top activity is read; that activity must
     * be the web page or the cast fails.
     */
    private fun open(title: String, link: String): ProjectWebActivity {
        BARouter.build("/web/activity/loadWebHtml").withString("web_title", title).withString("web_link", link).navigation()
        AppHost.follow()
        return AppHost.top() as ProjectWebActivity
    }

    @Test
    fun showsTheTitleAndLoadsTheLink() {
        val activity = open("用户协议", "http://127.0.0.1/agreement.html")
        assertEquals("用户协议", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals("http://127.0.0.1/agreement.html", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aLinkThatIsNotHttpLoadsTheErrorPage() {
        // A link without an http scheme is not loaded; the asset error page loads instead.
        val activity = open("关于我们", "agreement.html")
        assertEquals("file:///android_asset/error.html", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
