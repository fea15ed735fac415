package com.brivotra.ui.activity

import android.view.KeyEvent
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brivotra.R
import com.brivotra.account.contract.CouponContract
import com.brivotra.account.presenter.CouponPresenter
import com.common.utils.config.ProductRegistry
import com.common.utils.device.LanguageUtils
import com.module.basemvp.BaseMvpActivity
import com.module.codeprop.AppConfig
import com.rentarex.cdn.UserSessionManager
import java.util.Date

/**
 * Event centre: the portal's event page in a web view. Back steps back through the page's history
 * before it closes the screen.
 */
class EventCenterActivity : BaseMvpActivity<CouponContract.CouponPresenter>(), CouponContract.CouponView {

    override fun getLayoutId(): Int = R.layout.activity_event_center

    override fun createPresenter(): CouponContract.CouponPresenter = CouponPresenter(this, this)

    override fun initViews() {
        findViewById<WebView>(R.id.mWebView).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
                    goBack()
                    return@setOnKeyListener true
                }
                false
            }
            loadUrl(
                "http://${AppConfig.getWebHost()}/#/tv-event?appId=${ProductRegistry.instance.getAppId(context)}" +
                        "&lang=${LanguageUtils.getLanguage2()}&userId=${UserSessionManager.getUserId()}&timestamp=${Date().time}"
            )
            requestFocus()
        }
    }
}
