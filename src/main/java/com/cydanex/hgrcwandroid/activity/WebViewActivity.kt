/*
 * Shows the page given by the "url" extra, with the "title" extra as the screen title. JavaScript
 * is on, and links open inside the same WebView.
 */
package com.cydanex.hgrcwandroid.activity

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cydanex.hgrcwandroid.R

class WebViewActivity : BaseActivity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // A missing or empty title gives a blank title.
        if (intent.getStringExtra("title").isNullOrEmpty()) {
            setTitle("")
        } else {
            setTitle(intent.getStringExtra("title"))
        }
        canBack()
        initView()
    }

    override fun initView() {
        webView = findViewById(R.id.webView)
        webView.webViewClient = MyWebViewClient()//作用：使我们可以在WebView中打开网站
        webView.settings.javaScriptEnabled = true //webview默认是不支持javascript的，这里要要开启
        // With no url the view stays blank.
        if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            webView.loadUrl(intent.getStringExtra("url")!!)
        }
    }

    private inner class MyWebViewClient : WebViewClient() {
        /**
         * Loading the link here and returning true keeps navigation inside this WebView instead of
         * handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }

    }
}
