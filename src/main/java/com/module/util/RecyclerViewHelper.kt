package com.module.util

import com.open.leanback.widget.BaseGridView

/** Sets a grid up for touch the way the other grids are (focus from the head on first touch). */
object RecyclerViewHelper {
    fun setup(grid: BaseGridView?) {
        grid?.setupTouchListConfig(true)
    }

    fun configure(grid: BaseGridView?) = setup(grid)
}
