/*
 * Shows an image whose level and visibility are set through properties, and runs a repeating
 * effect only while shouldShow is true. As a LifecycleObserver, startAnimation and stopAnimation
 * also run on ON_RESUME and ON_PAUSE once registered with a lifecycle, and both do nothing unless
 * shouldShow is true. useAnimationDrawable picks whether the effect is the background
 * AnimationDrawable or the ObjectAnimator.
 */
package com.prinolix.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LevelImageView private constructor(context: Context) : AppCompatImageView(context), LifecycleObserver {

    /**
     * When true, the background must be an AnimationDrawable, or the casts in startAnimation and
     * stopAnimation throw ClassCastException.
     */
    private var useAnimationDrawable = false

    private var animator: ObjectAnimator? = null


    var shouldShow = false
        set(value) {
            if (field == value) {
                return
            }
            // Stopped before the assignment, since stopAnimation does nothing once shouldShow is
            // false.
            if (!value) stopAnimation()
            field = value
            // Started after the assignment, because startAnimation returns early while shouldShow
            // is still false.
            if (field) {
                startAnimation()
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }


    var mImageLevel: Int = 0
        set(value) {
            if (field == value) {
                return
            }
            // ImageView.setImageLevel is only called when the value actually changes, so setting
            // the same level twice does nothing.
            super.setImageLevel(value)
            field = value
        }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startAnimation() {
        if (shouldShow) {
            if (useAnimationDrawable) {
                if (((background as AnimationDrawable).isRunning)) return
                (background as AnimationDrawable).start()

            } else {
                // A null animator gives false here, so nothing is started.
                val noAnimation = animator?.isRunning?.not() ?: false
                if (noAnimation) animator?.start()
            }

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopAnimation() {
        if (shouldShow) {
            if (useAnimationDrawable) {
                if (((background as AnimationDrawable).isRunning)) {
                    (background as AnimationDrawable).stop()
                }

            } else {
                val isRunning = animator?.isRunning ?: false
                if (isRunning) {
                    animator?.cancel()
                }
            }

        }
    }


}
