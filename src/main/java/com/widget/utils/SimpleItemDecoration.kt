/*
 * Adds a fixed gap after each RecyclerView item, on the right or below, optionally skipping the
 * last item.
 */
package com.widget.utils

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

class SimpleItemDecoration(
    private var space: Int,
    private var isHorizontal: Boolean,
    private var isEndSpace: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        itemPosition: Int,
        parent: RecyclerView
    ) {
        // Without end space, the last item gets no offset.
        if (!isEndSpace) {
            // Example: 5 items give end 4, so position 4 stays unspaced; no adapter gives -1,
            // skipping nothing.
            val end = (parent.adapter?.itemCount ?: 0) - 1
            if (itemPosition == end) {
                return
            }
        }
        if (isHorizontal) {
            outRect.right = space
        } else {
            outRect.bottom = space
        }
    }
}
