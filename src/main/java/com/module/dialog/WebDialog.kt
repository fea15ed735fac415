/*
 * Shows a web page in a dialog fragment that fills the screen. The page URL comes from the
 * "extra_visit_link" argument. onViewCreated configures the web view and starts loading, and
 * onResume centers the window and sizes it to the display. Cancelling the dialog tears the web
 * view down. WebPageClient toggles the loading view and keeps navigation inside the dialog. Both
 * clients set the title bar, blanking it when the title contains "vendor.example" or the URL
 * contains the title. The clients reach views through the fragment's view, which is null once the
 * view is gone, so their updates then do nothing.
 */
package com.module.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.module.R
import com.module.ui.LifecycleDialogFragment
import com.module.view.LoadingView
import com.module.view.MyWebView

class WebDialog : LifecycleDialogFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置dialog的主题样式，无标题
        setStyle(STYLE_NO_TITLE, R.style.VoiceAssistDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // 加载布局文件，并返回视图
        val view = inflater.inflate(R.layout.dialog_float_web, container, false)
        return view
    }

    override fun onResume() {
        super.onResume()
        val mDialog = dialog
        mDialog?.window?.setGravity(Gravity.CENTER)

        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        //Get the width and height of the screen
        val screenWidth = windowManager.defaultDisplay.width
        val screenHeight = windowManager.defaultDisplay.height
        // Uses the display size in pixels, for example 1920×1080, so the window covers the
        // display; this is reapplied on every resume.
        mDialog?.window?.setLayout(screenWidth, screenHeight)
        mDialog?.window?.setWindowAnimations(R.style.DialogBottomAnim) //添加动画
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWebView()
    }

    /**
     * Runs only on cancel, not on a plain dismiss; the close button calls cancel so that this
     * cleanup runs.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        val wvCommon = requireView().findViewById<MyWebView>(R.id.mWvCommon)
        // Detaches the web view from its parent before stopping and destroying it.
        if (wvCommon.parent != null) {
            (wvCommon.parent as ViewGroup).removeView(wvCommon)
        }
        wvCommon.stopLoading()
        wvCommon.settings.javaScriptEnabled = false
        wvCommon.clearHistory()
        wvCommon.clearView()
        wvCommon.removeAllViews()
        wvCommon.destroy()
    }

    private fun setupWebView() {

        // 设置可取消
        dialog?.setCancelable(true)

        val wvCommon = requireView().findViewById<MyWebView>(R.id.mWvCommon)

        wvCommon.isFocusable = true

        val wvSettings = wvCommon.settings
        wvSettings.useWideViewPort = true //将图片调整到适合webview的大小
        wvSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        wvSettings.javaScriptEnabled = true
        wvSettings.setSupportZoom(true)
        wvSettings.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from Lollipop; earlier versions skip it.
            wvSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW //https 跳 http
        }

        val ivClose = requireView().findViewById<ImageView>(R.id.mIvClose)
        ivClose.setOnClickListener {
            // Falls back to dismiss only when no dialog exists, in which case onCancel cleanup
            // does not run.
            dialog?.cancel() ?: dismiss()
        }
        ivClose.setOnFocusChangeListener { v, hasFocus ->
            ivClose.alpha = when (hasFocus) {
                // A focused close icon turns half transparent; an unfocused one is fully opaque.
                true -> 0.5f
                else -> 1.0f
            }
        }

        wvCommon.webViewClient = WebPageClient(this)
        wvCommon.webChromeClient = WebTitleClient(this)

        // A missing argument loads an empty URL.
        wvCommon.loadUrl(arguments?.getString("extra_visit_link") ?: "")
    }

    companion object {

    }

    class WebPageClient(private val keyDialog: WebDialog) : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            keyDialog.view?.findViewById<LoadingView>(R.id.mLoadingView)?.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            val title = view?.title
            val mTvWebTitle = keyDialog.view?.findViewById<TextView>(R.id.mTvWebTitle)
            if (view != null && title != null) {
                val isParseXmlUrl = (title.contains("vendor.example") || view.url.contains(view.title))
                if (isParseXmlUrl) {
                    mTvWebTitle?.text = " "
                } else {
                    mTvWebTitle?.text = view.title ?: ""
                }
            }

            keyDialog.view?.findViewById<LoadingView>(R.id.mLoadingView)?.visibility = View.GONE
        }

        /**
         * Loads every link in this same web view and always returns true, so the system never
         * handles the navigation.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null && view != null) {
                view.loadUrl(url)
            }
            return true
        }
    }

    class WebTitleClient(private val keyDialog: WebDialog) : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)

            if (title == null) {
                return
            }
            val mTvWebTitle = keyDialog.view?.findViewById<TextView>(R.id.mTvWebTitle)
            val pageUrl = view?.url
            // If the view or its URL is null the condition is true, so the title is blanked.
            val isParseXmlUrl = (title.contains("vendor.example") ||
                    (if (view != null && pageUrl != null) pageUrl.contains(view.title) else true))
            if (isParseXmlUrl) {
                mTvWebTitle?.text = " "
            } else {
                mTvWebTitle?.text = view?.title ?: " "
            }
        }
    }
}
