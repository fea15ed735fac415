/*
 * Base class for the presenter-backed fragments that adds key handling. handleKeyEvent runs the
 * listener from setOnBackListener for the back key, and for D-pad left only when the subclass's
 * canHandleBack allows it. requestInitialFocus lets a subclass choose its first focused view.
 */
package com.brivotra.ui.fragment

import android.view.KeyEvent
import com.module.basemvp.BasePresenterFragment
import com.module.basemvp.callback.BaseView

/**
 * 公共fragment基类
 */
abstract class BaseFragment<P : BaseView> : BasePresenterFragment<P>() {
    protected var backListener: (() -> Unit)? = null
        private set

    fun setOnBackListener(listener: () -> Unit) {
        backListener = listener
    }

    open fun shouldInterceptBack(): Boolean = false

    protected abstract fun canHandleBack(): Boolean

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Returns true only when a listener exists and has run, so with no listener the
                // key falls through to the caller.
                backListener?.let {
                    it()
                    true
                } ?: false
            }
            // For example, CleanCacheFragment always allows this, while CrSwitchFragment allows it
            // only while its toggle has focus.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (canHandleBack()) {
                    backListener?.let {
                        it()
                        true
                    } ?: false
                } else {
                    false
                }
            }
            else -> false
        }
    }

    open fun requestInitialFocus() {
        // no initial focus by default
    }

}
