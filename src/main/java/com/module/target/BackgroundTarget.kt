/*
 * Shows each loaded drawable as the view's background; null clears the background.
 */
package com.module.target

import android.graphics.drawable.Drawable
import android.view.View

class BackgroundTarget(view: View) : BaseViewTarget<Drawable>(view) {
    override fun setResource(drawable: Drawable?) {
        view.background = drawable
    }
}
