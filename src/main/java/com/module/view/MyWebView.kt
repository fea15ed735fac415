/*
 * Extends WebView so that a missing or unloadable WebView provider, detected when
 * setOverScrollMode throws, is logged and recorded in a process-wide flag instead of thrown.
 * Callers can read that flag through isWebViewUnavailable. On API 21 and 22 the view is built on a
 * configuration context, and after each setOverScrollMode call AutoSizeCompat re-applies its
 * global density to resources.
 */
package com.module.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.webkit.WebView
import me.jessyan.autosize.AutoSizeCompat

class MyWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(createConfigContext(context), attrs, defStyleAttr) {

    override fun setOverScrollMode(mode: Int) {
        try {
            super.setOverScrollMode(mode)
            Log.w(TAG, "setOverScrollMode not found WebView component. Please make human judgment and deal with it")
        } catch (throwable: Throwable) {
            val trace = Log.getStackTraceString(throwable)
            // Matches the stack-trace text against three failures meaning the WebView package
            // cannot be loaded; any other throwable is rethrown unchanged.
            if (trace.contains("android.content.pm.PackageManager\$NameNotFoundException", false) ||
                trace.contains("java.lang.RuntimeException: Cannot load WebView", false) ||
                trace.contains("android.webkit.WebViewFactory\$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed", false)
            ) {
                throwable.printStackTrace()
                webViewUnavailable = true
                Log.w(TAG, "not found WebView component. Please make human judgment and deal with it")
            } else {
                throw throwable
            }
        }
        AutoSizeCompat.autoConvertDensityOfGlobal(resources)
    }

    companion object {
        private const val TAG = "MyWebView"
        /**
         * Shared by all instances and never reset once set.
         */
        private var webViewUnavailable = false

        fun isWebViewUnavailable(): Boolean = webViewUnavailable

        // On API 21 and 22 the WebView is built on a fresh configuration context.
        private fun createConfigContext(context: Context): Context {
            return if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1) {
                context.createConfigurationContext(Configuration())
            } else {
                context
            }
        }
    }
}
