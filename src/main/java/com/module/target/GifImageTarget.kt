package com.module.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition

class GifImageTarget(imageView: ImageView, private val maxLoopCount: Int) : ViewTarget<ImageView, GifDrawable>(imageView), Transition.ViewAdapter {
    private var resource: GifDrawable? = null
    override fun setDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    /**
     * Clears the stored GIF before showing the placeholder, so pause and resume stop acting on the
     * previous drawable.
     */
    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        setResourceInternal(null)
        setDrawable(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        setResourceInternal(null)
        setDrawable(errorDrawable)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        super.onLoadCleared(placeholder)
        // Stop first, because once the reference is cleared the old drawable can no longer be
        // stopped.
        resource?.stop()
        setResourceInternal(null)
        setDrawable(placeholder)
    }

    override fun onResourceReady(resource: GifDrawable, glideAnimation: Transition<in GifDrawable>?) {
        // When the transition has set the drawable on the view itself, only the loop count and
        // the animation still need applying.
        if (glideAnimation == null || !glideAnimation.transition(resource, this)) {
            setResourceInternal(resource);
        } else {
            if (maxLoopCount >= 0) {
                resource.setLoopCount(maxLoopCount)
            }
            startAnimation(resource)
        }
    }

    /**
     * Shows the passed in resource and stores a reference to it if it is animatable.
     */
    private fun setResourceInternal(resource: GifDrawable?) {
        setResource(resource)
        startAnimation(resource)
    }

    /**
     * Stores the given resource and starts or resumes its animation.
     */
    private fun startAnimation(resource: GifDrawable?) {
        // Null stores no reference, so later pause and resume do nothing.
        if (resource is Animatable) {
            val animatable = resource as Animatable
            this.resource = resource
            if (!animatable.isRunning) {
                this.resource!!.startFromFirstFrame()
            } else {
                this.resource!!.start()
            }
        } else {
            this.resource = null
        }
    }

    /**
     * Restarts the animation from the first frame if it is not running,
     * otherwise calls start on the running animation.
     */
    fun resume() {
        if (resource?.isRunning==false) {
            resource?.startFromFirstFrame()
        } else {
            resource?.start()
        }
    }

    /**
     * Stop the animation being shown with this target
     */
    fun pause() {
        resource?.stop()
    }

    /**
     * Applies the loop count and shows the drawable in the view.
     */
    protected fun setResource(resource: GifDrawable?) {
        // A negative maxLoopCount keeps the drawable's own loop setting.
        if (maxLoopCount >= 0 && resource != null) {
            resource.setLoopCount(maxLoopCount)
        }
        view.setImageDrawable(resource)
    }

    /**
     * The transition reads this as the drawable to fade from.
     */
    override fun getCurrentDrawable(): Drawable? {
        return view.drawable
    }

}
