/*
 * A frame layout that lets one listener see every key event before its children do and swallow it
 * by returning true.
 */
package com.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import com.zhy.autolayout.AutoFrameLayout

class InterceptKeyView(context: Context, attributeSet: AttributeSet?): AutoFrameLayout(context, attributeSet){

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    interface OnInterceptKeyEventListener {
        fun onInterceptKeyEvent(event: KeyEvent?, viewVisibility: Boolean): Boolean
    }

    /**
     * viewVisibility is always passed as true. Any result other than true, or having no listener,
     * lets normal dispatch continue.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (interceptListener?.onInterceptKeyEvent(event, true) == true) {
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    private var interceptListener: OnInterceptKeyEventListener? = null
    fun setOnInterceptKeyEventListener(onInterceptKeyEventListener: OnInterceptKeyEventListener){
        this.interceptListener = onInterceptKeyEventListener
    }
}
