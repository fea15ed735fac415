package com.widget.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(
    private val topSpace: Int,
    private val rightSpace: Int,
    private val sizeLen: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val childLayoutPosition = parent.getChildLayoutPosition(view)
        if (childLayoutPosition == -1) {
            return
        }
        // Items past the first row get top space; items not in the last column get right space.
        val posInGrid = childLayoutPosition + 1
        if (posInGrid > sizeLen) {
            outRect.top = topSpace
        }
        if (posInGrid % sizeLen != 0) {
            outRect.right = rightSpace
        }
    }
}
