/*
 * Shows toasts with custom layouts. Each call inflates a layout, sets its text, passes the Toast
 * to ToastFixer.fix, applies the gravity with zero offset and the duration, and shows it. Only
 * showToast drops repeats, using the last shown time and text held in this object. showCommonToast
 * and showSpannedToast use another layout and have no repeat check.
 */
package com.module.util

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.core.sysopt.toast.ToastFixer
import com.module.R

object ToastUtil {
    private var lastToastTime: Long = 0
    private var lastToastText: String = ""
    fun showToast(context: Context, text: String, duration:Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
        val currentTime = System.currentTimeMillis()
        // 1秒内不重复弹出相同内容的Toast
        if ((currentTime - lastToastTime) < 1000 && text.equals(lastToastText)) {
            return
        }
        // The time is updated only when a toast goes on to be shown. So with "A" at 0 ms, a
        // dropped "A" at 900 ms does not extend the window, and "A" at 1100 ms is shown.
        lastToastTime = currentTime

        val inflater = LayoutInflater.from(context)
        @SuppressLint("InflateParams") val view: View =
            inflater.inflate(R.layout.layout_seach_empty_dialog, null)
        val textView = view.findViewById<TextView>(R.id.tv_error_msg)
        textView.text = text

        val toast = Toast(context)
        ToastFixer.fix(toast)
        toast.view = view
        toast.setGravity(gravity, 0, 0)
        toast.duration = duration
        toast.show()
        // Set after show(), so the next call compares against the text that was last shown.
        lastToastText = text
    }

    fun showCommonToast(context: Context, text: String, duration:Int, gravity: Int) {
        val inflater = LayoutInflater.from(context)
        @SuppressLint("InflateParams") val view: View = inflater.inflate(R.layout.layout_common_toast, null)
        val textView = view.findViewById<TextView>(R.id.mTvContent)
        textView.text = text
        val toast = Toast(context)
        ToastFixer.fix(toast)
        toast.view = view
        toast.setGravity(gravity, 0, 0)
        toast.duration = duration
        toast.show()
    }

    /**
     * Takes Spanned so that styling spans in the text are kept by the TextView.
     */
    fun showSpannedToast(context: Context, text: Spanned, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
        val inflater = LayoutInflater.from(context)
        @SuppressLint("InflateParams") val view: View = inflater.inflate(R.layout.layout_common_toast, null)
        val textView = view.findViewById<TextView>(R.id.mTvContent)
        textView.text = text
        val toast = Toast(context)
        ToastFixer.fix(toast)
        toast.view = view
        toast.setGravity(gravity, 0, 0)
        toast.duration = duration
        toast.show()
    }
}
