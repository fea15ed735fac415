/*
 * Runs short scale and shake animations on a View. Each scale call builds a new AnimatorSet that
 * animates scaleX and scaleY together over 200 ms with deceleration, and starts it at once.
 * scaleIn and zoomIn grow the view from 1.0 to the factor, and scaleOut and zoomOut shrink it from
 * the factor back to 1.0, so calling one of each with the same factor returns the view to normal
 * size. The shake methods return an 800 ms keyframe animator that is not started; the caller must
 * call start(). No state is kept between calls.
 */
package com.module.util

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.DecelerateInterpolator

class AnimationHelper {

    // 简化版放大（默认放大1.1倍）
    fun scaleIn(view: View, scale: Float = 1.1f) = animateScaleIn(view, scale, scale)

    // 简化版缩小（恢复原始大小）
    fun scaleOut(view: View, scale: Float = 1.1f) = animateScaleOut(view, scale, scale)
    /**
     * zoomIn and zoomOut only forward to scaleIn and scaleOut with the same factor.
     */
    fun zoomIn(view: View, scale: Float = 1.1f) = scaleIn(view, scale)
    fun zoomOut(view: View, scale: Float = 1.1f) = scaleOut(view, scale)

    // 可自定义X/Y缩放比例的放大动画
    fun animateScaleIn(view: View, scaleX: Float, scaleY: Float) {
        AnimatorSet().apply {
            val scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scaleX)
            val scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scaleY)
            // A duration set on the AnimatorSet overrides its children's durations, so both axes
            // finish together after 200 ms.
            duration = 200
            interpolator = DecelerateInterpolator()
            play(scaleXAnim).with(scaleYAnim)
            start()
        }
    }

    // 可自定义X/Y缩放比例的缩小动画
    fun animateScaleOut(view: View, scaleX: Float, scaleY: Float) {
        AnimatorSet().apply {
            // The animation starts from the given factor, not from the view's current scale, so a
            // view at some other scale jumps to the factor before it shrinks.
            val scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", scaleX, 1.0f)
            val scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", scaleY, 1.0f)
            duration = 200
            interpolator = DecelerateInterpolator()
            play(scaleXAnim).with(scaleYAnim)
            start()
        }
    }

    /**
     * Keyframe fractions run over the 800 ms. For example, at 0.1 the view is at -10 px after 80
     * ms, and at 0.46 it is at -15 px after 368 ms. Both the first and last keyframes are 0, so
     * the view ends where it started.
     */
    fun shakeHorizontal(view: View): ObjectAnimator {
        return ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                // 定义抖动关键帧（注意：总和必须包含0到1）
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -10f),

                Keyframe.ofFloat(.28f, 10f),
                Keyframe.ofFloat(.46f, -15f),
                Keyframe.ofFloat(.64f, 15f),
                Keyframe.ofFloat(.82f, -10f),
                Keyframe.ofFloat(.98f, 10f),
                Keyframe.ofFloat(1f, 0f)
            )
        ).apply {
            duration = 800
        }
    }
    /**
     * Uses the same keyframes and timing as shakeHorizontal, but on the vertical translation.
     */
    fun shakeVertical(view: View): ObjectAnimator {
        return ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                // 定义抖动关键帧（注意：总和必须包含0到1）
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -10f),
                Keyframe.ofFloat(.28f, 10f),
                Keyframe.ofFloat(.46f, -15f),
                Keyframe.ofFloat(.64f, 15f),
                Keyframe.ofFloat(.82f, -10f),
                Keyframe.ofFloat(.98f, 10f),
                Keyframe.ofFloat(1f, 0f)
            )
        ).apply {
            duration = 800
        }
    }
}
