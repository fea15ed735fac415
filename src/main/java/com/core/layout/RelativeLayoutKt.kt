/*
 * Adds a RelativeLayout BELOW rule against another view's id, and throws IdNotSetException when
 * that view has no id. alignBelowOf exposes the same call to Java.
 */
package com.core.layout

import android.view.View
import android.widget.RelativeLayout
import com.core.exception.IdNotSetException

// RelativeLayout扩展函数
fun RelativeLayout.LayoutParams.alignBelow(view: View) {
    val targetId = view.id
    if (targetId == View.NO_ID) {
        throw IdNotSetException("Id is not set for $view")
    }
    addRule(RelativeLayout.BELOW, targetId)
}

@JvmName("alignBelowOf")
fun alignBelow(params: RelativeLayout.LayoutParams, view: View) = params.alignBelow(view)
