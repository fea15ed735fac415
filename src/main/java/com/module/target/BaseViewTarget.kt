package com.module.target

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/** A Glide target that hands the loaded resource, or null when cleared or failed, to setResource. */
abstract class BaseViewTarget<T : Any>(view: View) : CustomViewTarget<View, T>(view) {
    abstract fun setResource(resource: T?)

    override fun onResourceReady(resource: T, transition: Transition<in T>?) = setResource(resource)

    override fun onResourceCleared(placeholder: Drawable?) = setResource(null)

    override fun onLoadFailed(errorDrawable: Drawable?) = setResource(null)
}
