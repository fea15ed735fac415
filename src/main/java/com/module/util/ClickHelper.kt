package com.module.util

import android.view.View

/** Click listeners that let a second click through only after 500 ms. */
object ClickHelper {
    fun setOnClick(view: View, listener: View.OnClickListener) = view.setDebouncedClickListener(listener)
}
