package com.download.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The source row of the download dialog: a list that can keep the focused item in the middle and
 * keep focus from leaving at its left end.
 */
class TvRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var centered = false
    private var interceptLeft = false

    fun setSelectedItemAtCentered(centered: Boolean) {
        this.centered = centered
    }

    fun setInterceptLeftEvent(intercept: Boolean) {
        interceptLeft = intercept
    }

    override fun requestChildFocus(child: View, focused: View?) {
        super.requestChildFocus(child, focused)
        if (centered) {
            val offset = (child.left + child.right) / 2 - width / 2
            if (offset != 0) smoothScrollBy(offset, 0)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (interceptLeft && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_DOWN) {
            val focused = focusedChild
            if (focused != null && getChildAdapterPosition(focused) == 0) return true
        }
        return super.dispatchKeyEvent(event)
    }
}
