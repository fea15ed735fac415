/*
 * A grid touch-intercept listener that passes each MotionEvent, with its callback, consumed
 * holder, grid view and two flags, to WebLinkHelper.onTouchListConfig and returns the result.
 */
package com.module.util

import android.view.MotionEvent
import com.open.leanback.widget.BaseGridView
import kotlin.jvm.internal.Ref

class WebLinkTouchListener(
    val callback: () -> Boolean,
    val consumed: Ref.BooleanRef,
    val gridView: BaseGridView,
    val interceptEnabled: Boolean,
    val scrollEnabled: Boolean
) : BaseGridView.OnTouchInterceptListener {
    /**
     * consumed is a mutable holder, so a change made in one call is seen by later calls and by any
     * other code holding the same Ref.
     */
    override fun onInterceptTouchEvent(me: MotionEvent): Boolean {
        return WebLinkHelper.onTouchListConfig(
            callback,
            consumed,
            gridView,
            interceptEnabled,
            scrollEnabled,
            me
        )
    }
}
