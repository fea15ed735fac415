/*
 * Shows the privacy policy as a full-screen web page inside a dialog, with a loading view and a
 * failure layout as fallbacks. loadPrivacyPage runs from onViewCreated. Without a network it shows
 * the failure layout at once; otherwise it builds the page address, loads it, shows the loading
 * view and attaches PrivacyWebViewClient. That client hides the loading view when the page
 * finishes and shows either the web view or the failure layout, depending on whether any load
 * error was seen. The web view client is cleared on cancel and when the view is destroyed.
 */
package com.module.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.DialogFragment

import com.common.utils.config.ProductRegistry
import com.common.utils.device.LanguageUtils
import com.common.utils.device.NetworkUtils
import com.common.utils.log.LogUtil
import com.core.layout.DrawableUtils
import com.module.R
import com.module.view.LoadingView
import com.module.view.MyWebView
import com.push.PushConfig
import com.zhy.autolayout.AutoLinearLayout

import java.util.Date

class PrivacyPolicyDialog : DialogFragment() {

    private var contentView: View? = null
    private val tag = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.dialog_privacy_policy, container, false)
        contentView = v
        // The background drawable comes from DrawableUtils using the bg_home mipmap and is set on
        // the root view before it is returned.
        contentView?.setBackgroundDrawable(
            DrawableUtils.loadDrawable(
                requireContext(), R.mipmap.bg_home
            )
        )
        return contentView
    }

    override fun onResume() {
        super.onResume()
        // MATCH_PARENT in both directions makes the dialog window fill the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadPrivacyPage()
        // Keeps the soft keyboard hidden when the dialog window appears.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        requireView().findViewById<MyWebView>(R.id.mWebView).webViewClient = null
    }

    fun loadPrivacyPage() {
        // The web view starts invisible so that no partly loaded page shows; onPageFinished makes
        // it visible only when no error was recorded.
        requireView().findViewById<MyWebView>(R.id.mWebView).visibility = View.INVISIBLE
        val isNetWorkOK = NetworkUtils.isNetworkAvailable(context)
        requireView().findViewById<MyWebView>(R.id.mWebView).isFocusable = true
        requireView().findViewById<MyWebView>(R.id.mWebView).setBackgroundColor(Color.TRANSPARENT)
        if (isNetWorkOK) {
            val product = ProductRegistry.getProductAdapter()
            // The address is built from the push host, the current language, the product's app id
            // and the current time in milliseconds, so each call produces a different address.
            val url = String.format(
                "http://%1\$s/#/tv-privacy-policy?lang=%2\$s&appId=%3\$s&timeStamp=%4\$s",
                PushConfig.getHost(),
                LanguageUtils.getLanguage2(),
                product.getAppId(context!!),
                Date().time
            )
            requireView().findViewById<MyWebView>(R.id.mWebView).loadUrl(url)
            LogUtil.debug(tag, "mWebView.url = $url")
            requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = View.VISIBLE
            requireView().findViewById<MyWebView>(R.id.mWebView).webViewClient =
                PrivacyWebViewClient(this)
            val webSettings = requireView().findViewById<MyWebView>(R.id.mWebView).settings
            webSettings.javaScriptEnabled = true
            // LOAD_DEFAULT uses cached resources while they are valid and otherwise loads from the
            // network.
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        } else {
            // Without a network nothing is loaded and no client is attached, so the failure layout
            // stays visible.
            requireView().findViewById<AutoLinearLayout>(R.id.mLayoutFail).visibility = View.VISIBLE
            requireView().findViewById<MyWebView>(R.id.mWebView).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        requireView().findViewById<MyWebView>(R.id.mWebView).webViewClient = null
        super.onDestroyView()
    }

    class PrivacyWebViewClient internal constructor(private val host: PrivacyPolicyDialog) :
        WebViewClient() {

        /**
         * Once any error sets this, it stays true for the life of this client, so a later
         * onPageFinished still shows the failure layout.
         */
        private var hasError: Boolean = false

        /**
         * WebView calls this for errors on any resource of the page, not only the main document,
         * so one failing sub-resource also switches to the failure layout.
         */
        override fun onReceivedError(
            view: WebView, request: WebResourceRequest, error: WebResourceError
        ) {
            LogUtil.debug(host.tag, "onReceivedError()")
            this.hasError = true
            host.requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
            host.requireView().findViewById<AutoLinearLayout>(R.id.mLayoutFail).visibility =
                View.VISIBLE
            view.visibility = View.GONE
        }

        /**
         * onPageFinished can arrive after an error, so it checks hasError again and keeps the
         * failure layout instead of showing the page.
         */
        override fun onPageFinished(view: WebView, url: String) {
            LogUtil.debug(host.tag, "onPageFinished()")
            host.requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
            if (this.hasError) {
                host.requireView().findViewById<AutoLinearLayout>(R.id.mLayoutFail).visibility =
                    View.VISIBLE
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                host.requireView().findViewById<AutoLinearLayout>(R.id.mLayoutFail).visibility =
                    View.GONE
            }
        }
    }

    companion object {
    }
}
