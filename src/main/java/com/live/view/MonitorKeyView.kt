/*
 * A frame layout that reports key presses its children handled: after normal dispatch, the
 * callback runs for each consumed key down.
 */
package com.live.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

class MonitorKeyView(context: Context, attributeSet: AttributeSet?): FrameLayout(context, attributeSet) {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Dispatch runs first, so the callback can depend on its result. Key up events and unhandled
     * keys never trigger it, and a null event does not count as key down.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val result = super.dispatchKeyEvent(event)

        val down = event?.action == KeyEvent.ACTION_DOWN
        if (down && result) {
            monitorCallback?.invoke()
        }

        return result
    }

    private var monitorCallback: (() -> Unit)? = null
    /**
     * Only one callback is kept, and a later call replaces it.
     */
    fun setMonitorCallback(monitor: () -> Unit) {
        this.monitorCallback = monitor
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
    }
}
