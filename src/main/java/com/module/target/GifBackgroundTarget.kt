/*
 * Sets a loaded GIF as the view background, first applying maxLoopCount when it is zero or more;
 * null clears the background.
 */
package com.module.target

import android.view.View
import com.bumptech.glide.load.resource.gif.GifDrawable

/*
* 将gif动画设置为指定View的Background
* */
class GifBackgroundTarget(backView: View, private val maxLoopCount: Int) : BaseViewTarget<GifDrawable>(backView) {
    override fun setResource(resource: GifDrawable?) {
        if (maxLoopCount >= 0 && resource != null) {
            resource.setLoopCount(maxLoopCount)
        }
        view.background = resource
    }
}
