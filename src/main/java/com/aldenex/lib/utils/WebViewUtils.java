/*
 * Sets up WebViews in two steps. initWebView applies page settings and a plain WebViewClient.
 * setModeNormal then replaces both clients so that an optional progress bar tracks loading and
 * links are filtered by scheme. Because setModeNormal replaces the WebViewClient, it should run
 * after initWebView; in the other order the plain client would overwrite the progress and link
 * handling.
 */
package com.aldenex.lib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WebView 通用设置
 */
public class WebViewUtils {

    /**
     * Turns on JavaScript, DOM storage and zoom-to-fit, and keeps links inside the view.
     */
    public static void initWebView(Activity activity, WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode makes a page laid out for a wider screen open
        // scaled down to the view's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // With zoom support off, the fitted scale stays fixed.
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        // LOAD_DEFAULT serves cached responses when their cache headers allow it and fetches from
        // the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A plain WebViewClient makes clicked links load inside this view instead of opening
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    /**
     * 普通模式：进度条随加载进度变化，加载完成后隐藏；页面内链接在当前WebView中打开
     */
    public static void setModeNormal(Activity activity, WebView webView, final ProgressBar progressBar) {
        if (webView == null) {
            return;
        }
        if (progressBar != null) {
            // WebChromeClient reports progress from 0 to 100, so the bar's maximum matches that
            // range.
            progressBar.setMax(100);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar == null) {
                    return;
                }
                progressBar.setProgress(newProgress);
                // The bar hides at 100, a fully loaded page; a new lower value such as 35 shows it
                // again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only web links stay in the view; other schemes (tel:, intent:) are not loaded.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://")
                        || url.startsWith("file://"))) {
                    view.loadUrl(url);
                }
                // Returning true for every url means the WebView never loads a link itself. Web
                // urls are loaded only by the call above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    // This hides the bar at page end even if the progress callback never reached
                    // 100.
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
