/*
 * Wraps a click listener and passes each click, with the shared last-click time holder, to
 * WebLinkHelper.onDebouncedClick.
 */
package com.module.util

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener(
    val lastClickTime: Ref.LongRef,
    val delegate: View.OnClickListener
) : View.OnClickListener {
    override fun onClick(v: View) {
        WebLinkHelper.onDebouncedClick(lastClickTime, delegate, v)
    }
}
