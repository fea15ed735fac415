/*
 * Shows a short text message as a dialog that closes itself after a timeout or on the first key
 * press. show builds the fragment with its text and timeout stored in arguments and adds it
 * through the activity's support fragment manager. Once the view exists, a Handler message is
 * posted with the timeout as its delay; when it arrives, the dialog is dismissed with state loss
 * allowed. Destroying the view removes the pending message and empties the view cache.
 */
package com.module.view

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.module.R

class ToastDialogFragment() : DialogFragment() {

    /**
     * The text and timeout are kept in the arguments, which a fragment re-created by the system
     * (through the no-argument constructor) gets back.
     */
    constructor(text: String, timeoutMillis: Long) : this() {
        arguments = Bundle().apply { putString("text", text); putLong("timeoutMillis", timeoutMillis) }
    }

    private val text: String get() = requireArguments().getString("text", "")
    private val timeoutMillis: Long get() = requireArguments().getLong("timeoutMillis")

    companion object {
        // Returns the fragment even when context is not an AppCompatActivity, in which case it is
        // never shown.
        fun show(context: Context, text: String, timeoutMillis: Long): ToastDialogFragment {
            val toastDialogFragment = ToastDialogFragment(text, timeoutMillis)
            val appCompatActivity: AppCompatActivity? = context as? AppCompatActivity
            val fragmentManager: FragmentManager? = appCompatActivity?.supportFragmentManager
            if (fragmentManager != null) {
                toastDialogFragment.show(fragmentManager, "reserve_match_dialog")
            }
            return toastDialogFragment
        }
    }

    private val cachedViews: MutableMap<Int, View> = mutableMapOf()

    /**
     * Searches the fragment's current view; before the view exists or after it is gone, this
     * returns null without caching.
     */
    private fun <T : View?> findCachedView(viewId: Int): T? {
        var v = cachedViews[viewId]
        if (v != null) return v as T?
        v = view?.findViewById<View>(viewId) ?: return null
        cachedViews[viewId] = v
        return v as T?
    }

    private val handler: DismissHandler

    init {
        // The no-argument Handler constructor binds to the looper of the thread that creates the
        // fragment.
        handler = DismissHandler(this)
    }

    private class DismissHandler(dialog: ToastDialogFragment) : Handler() {
        private val dialog: ToastDialogFragment

        init {
            this.dialog = dialog
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // dismissAllowingStateLoss lets the timer close the dialog even after the activity has
            // saved its state.
            dialog.dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置对话框样式为无标题
        setStyle(STYLE_NO_TITLE, R.style.LoadingDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_toast_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mToastText: TextView = findCachedView(R.id.mToastText)!!
        mToastText.text = text

        val dialog = dialog
        // Every key event is consumed by returning true. The first ACTION_DOWN that is not a
        // repeat stops the timer and dismisses, so a held key does not dismiss again.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                // 在这里处理您希望阻止的按键
                cancelDismissTimer()
                dismiss()
                return@setOnKeyListener true
            }
            true
        }

        startDismissTimer()
    }

    override fun onDestroyView() {
        // The timer stops before the view goes away, so no pending message dismisses a fragment
        // whose view is gone. The cache is cleared because its views belong to the destroyed
        // hierarchy.
        cancelDismissTimer()
        super.onDestroyView()
        cachedViews.clear()
    }

    // 启动自动关闭弹窗的计时器
    private fun startDismissTimer() {
        // Message code 1 is the only one used, and cancelDismissTimer removes pending messages by
        // that same code.
        handler.sendEmptyMessageDelayed(1, timeoutMillis)
    }

    // 取消自动关闭弹窗的计时器
    private fun cancelDismissTimer() {
        handler.removeMessages(1)
    }
}
