package com.module.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebViewClient
import com.module.ui.BaseActivity
import com.module.view.MyWebView

/**
 * A full-screen page (ads' purchase and invite links, help centre, awards) for the address in
 * EXTRA_URL. Back goes back a page while there is one.
 */
class WebActivity : BaseActivity() {
    private lateinit var webView: MyWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = MyWebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "extra_url"

        fun start(context: Context?, url: String) {
            val ctx = context ?: return
            val intent = Intent(ctx, WebActivity::class.java).putExtra(EXTRA_URL, url)
            if (ctx !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }

        fun launch(context: Context?, url: String) = start(context, url)
    }
}
