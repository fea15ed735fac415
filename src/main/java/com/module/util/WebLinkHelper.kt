/*
 * Extension helpers for opening links, debouncing clicks, configuring a leanback grid on first
 * touch and probing WebView availability, with an object that forwards to them for callers passing
 * the receiver as an argument. openLinkInBrowserOrDialog calls isWebViewSupported before showing
 * the dialog and needs an AppCompatActivity to reach its fragment manager.
 */
package com.module.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.module.dialog.WebDialog
import com.module.view.MyWebView
import com.open.leanback.widget.BaseGridView
import com.open.leanback.widget.GridLayoutManager
import com.rentarex.rx.isStringEmpty

/**
 * Formats semicolon-delimited content as lines that each start with "*".
 */
fun formatBulletList(text: String?): String {
    var result = ""
    if (text != null && text != "") {
        // Trailing empty pieces are dropped but inner ones stay, e.g. "a;;b;" gives "*a\n*\n*b\n";
        // null or empty text gives an empty string.
        for (s in text.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
            result = java.lang.String.valueOf(result) + "*" + s + "\n"
        }
    }
    return result
}

/**
 * Opens explicitly external links in the system browser and other links in the in-app web dialog.
 */
fun openLinkInBrowserOrDialog(link: String?, context: Context): Boolean {
    if (isStringEmpty(link)) {
        return false
    }
    // The marker may appear anywhere in the link, not only as a query parameter.
    if (link!!.contains("urlOpen=out")) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        // The new-task flag lets a non-activity context start the browser.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse(link)
        context.startActivity(intent)
        return true
    }
    // Without WebView support the link is not opened at all and false is returned.
    if (!context!!.isWebViewSupported()) {
        return false
    }
    val dialog = WebDialog()
    val bundle = Bundle()
    bundle.putString("extra_visit_link", link)
    dialog.arguments = bundle
    // A context that is not an AppCompatActivity makes this cast throw ClassCastException.
    dialog.show((context as AppCompatActivity).supportFragmentManager, "float_web_dialog")
    return true
}

/**
 * 防抖点击监听器
 * 扩展函数：为 View 设置防抖点击监听器，间隔 500ms
 *
 * @param listener 点击回调
 */
fun View.setDebouncedClickListener(listener: View.OnClickListener) {
    // Each call keeps its own timestamp, and starting from 0 the first click always passes; a
    // click exactly 500 ms after the last one is dropped because the test is strict.
    var lastClickTime = 0L

    setOnClickListener { view ->
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > 500L) {
            lastClickTime = currentTime
            listener.onClick(view)
        }
    }
}

/**
 * Runs beforeTouch on every touch and configures the grid's layout manager on the first touch only.
 */
fun BaseGridView.setupTouchListConfig(
    focusFromHead: Boolean = false,
    focusFromEnd: Boolean = false,
    beforeTouch: (() -> Unit)? = null
) {
    // State is per call, so the layout manager is configured once per listener installed.
    var configured = false
    setOnTouchInterceptListener {
        beforeTouch?.invoke()
        if (configured) {
            return@setOnTouchInterceptListener false
        }
        (layoutManager as GridLayoutManager).apply {
            if (focusFromHead) setFocusOutFrontAllowed(true)
            if (focusFromEnd) setFocusOutEndAllowed(true)
            setFocusScrollStrategy(GridLayoutManager.FOCUS_SCROLL_ITEM)
        }
        configured = true
        // Returning false never consumes the touch, so the grid still handles it normally.
        false
    }
}

fun Context.isWebViewSupported(): Boolean {
    if (MyWebView.isWebViewUnavailable()) {
        return false
    }

    try {
        // The instance is created only as a probe and discarded; a construction exception is
        // printed, and the result comes from the second availability check.
        MyWebView(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return MyWebView.isWebViewUnavailable().not()
}

/** The helpers above, for callers that pass the receiver as the first argument. */
object WebLinkHelper {
    fun openLinkInBrowserOrDialog(link: String?, context: Context): Boolean =
        com.module.util.openLinkInBrowserOrDialog(link, context)

    fun setDebouncedClickListener(view: View, listener: View.OnClickListener) = view.setDebouncedClickListener(listener)

    fun setupTouchListConfig(grid: BaseGridView, focusFromHead: Boolean = false, focusFromEnd: Boolean = false, beforeTouch: (() -> Unit)? = null) =
        grid.setupTouchListConfig(focusFromHead, focusFromEnd, beforeTouch)

    fun isWebViewSupported(context: Context): Boolean = context.isWebViewSupported()
}
