/*
 * Base for the download-centre fragments. It holds an optional back callback and consumes key
 * events by running that callback, for BACK always and for DPAD_LEFT only while the subclass
 * reports a focused row button.
 */
package com.download.fragment

import android.view.KeyEvent
import com.module.basemvp.BasePresenterFragment
import com.module.basemvp.callback.BaseView

/**
 * 下载中心页面基类
 *
 */
abstract class BaseDownloadFragment<P : BaseView> : BasePresenterFragment<P>() {

    private var backAction: (() -> Unit)? = null
    protected abstract fun hasFocusedButton(): Boolean

    fun getBackAction(): (() -> Unit)? {
        return backAction
    }

    fun setBackAction(backAction: (() -> Unit)?) {
        this.backAction = backAction
    }

    // Handled only when a back action is set
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                return backAction?.invoke() != null
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // Otherwise DPAD_LEFT falls through to return false, so normal focus movement goes
                // on.
                if (hasFocusedButton()) {
                    return backAction?.invoke() != null
                }
            }
        }
        return false
    }
}
