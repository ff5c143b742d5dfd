/*
 * Shows one web page whose title and URL arrive as "web_title" and "web_link" route extras.
 * initView injects the extras, uses webTitle for a white title bar and prepares the WebView.
 * initData then loads webLink, or a bundled error page, and switches the WebView to normal mode
 * with the progress bar. initData reads webLink, so it relies on running after initView's
 * injection.
 */
package com.base.app.activity

import android.graphics.Color
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.app.R
import com.base.app.util.BARouter
import com.gyf.barlibrary.ImmersionBar
import com.aldenex.lib.utils.WebViewUtils
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.base_activity_web_link.*

/**
 * 网页加载页面
 */
@Route(path = "/web/activity/loadWebHtml")
class ProjectWebActivity : BasisActivity() {

    @JvmField
    @Autowired(name = "web_title")
    var webTitle: String? = null
    @JvmField
    @Autowired(name = "web_link")
    var webLink: String? = null

    override fun getLayoutId() = R.layout.base_activity_web_link

    override fun initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.titlebar_bg)
                .init()
    }

    override fun initView() {
        BARouter.inject(this)

        setShowTitlebarDivider(true)

        setNavigation(R.drawable.base_back, true)
        // A missing title shows as an empty title rather than failing.
        setBaseTitle(webTitle ?: "", R.color.deep_black)
        titlebar?.setBackgroundColor(Color.WHITE)

        WebViewUtils.initWebView(this, webView)
    }

    override fun initData() {
        if ((webLink ?: "").contains("http")) {
            webView!!.loadUrl(webLink)
        } else {
            webView!!.loadUrl("file:///android_asset/error.html")
        }

        // The mode is applied after loadUrl has already been called for either branch.
        WebViewUtils.setModeNormal(this, webView, progressbar)
    }

}
