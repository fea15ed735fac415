package com.main.ui.a

/** How many items a free-area row shows; the last slot is the "more" tile. */
class VodConfig {
    companion object {
        const val maxItemCount = 10

        fun maxItemCount(): Int = maxItemCount
    }
}
