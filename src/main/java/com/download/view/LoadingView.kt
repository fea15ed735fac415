/*
 * Draws a spinner: a ring of dots stamped along a circle, coloured by a sweep gradient from
 * transparent to the main colour, and rotated 45 degrees roughly every 100 ms while visible.
 * onSizeChanged builds the circle, the dot shape and the path effect from the size. onDraw applies
 * the effect, advances the angle and reschedules itself, and onVisibilityChanged starts and stops
 * that loop.
 */
package com.download.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathDashPathEffect
import android.graphics.PathMeasure
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.download.R
import com.download.util.DownloadUtils

class LoadingView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {
    private var radius = 0f

    private var dashRadius = 0f

    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    private var dashPathEffect: PathDashPathEffect? = null

    private val dashPath = Path()
    private val circlePath = Path()

    private var rotationAngle = 0f

    private val pathMeasure = PathMeasure()

    /**
     * Setting this triggers a redraw so a newly visible view starts its loop, and onDraw keeps
     * rescheduling only while it is true.
     */
    private var startAnimation = false
        set(value) {
            field = value
            postInvalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var width = widthSize
        if (widthMode != MeasureSpec.EXACTLY) {
            // Without an exact width spec the default is 66 dp, capped by an at-most spec.
            width = DownloadUtils.dpToPx(66f).toInt()
            if (widthMode == MeasureSpec.AT_MOST) {
                width = width.coerceAtMost(widthSize)
            }
        }
        // An exact height spec takes the height spec's size
        var height = heightSize
        if (heightMode != MeasureSpec.EXACTLY) {
            height = DownloadUtils.dpToPx(66f).toInt()
            if (heightMode == MeasureSpec.AT_MOST) {
                height = height.coerceAtMost(heightSize)
            }
        }
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // addCircle appends to the path, so the old circles are removed first.
        circlePath.reset()
        dashPath.reset()
        radius = width / 2f
        // Each dot's radius is a tenth of the width, for example 19.8 px for a 198 px view.
        dashRadius = width / 10f
        // The gradient sweeps around the centre from fully transparent to color_main, so the dots
        // fade in around the ring.
        paint.shader = SweepGradient(width / 2f, height / 2f, 0x00000000,
                resources.getColor(R.color.color_main))
        // The stamp is a small circle of radius dashRadius, and the path effect repeats it along
        // circlePath.
        dashPath.addCircle(0f, dashRadius, dashRadius, Path.Direction.CW)
        circlePath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW)
        pathMeasure.setPath(circlePath, false)
        // Stamps eight small dots along the circle
        dashPathEffect = PathDashPathEffect(dashPath,
                (pathMeasure.length - paint.strokeWidth) / 8f, dashRadius * 1.5f,
                PathDashPathEffect.Style.ROTATE)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.pathEffect = dashPathEffect
        // The angle runs 45, 90 … 360 and then back to 45. With the default stroke width of 0, the
        // dots are one eighth of the circumference apart, so each step turns the gradient while
        // the dots land on the previous dot positions.
        if (rotationAngle >= 360f) {
            rotationAngle = 0f
        }
        rotationAngle += 45f
        canvas.rotate(rotationAngle, width / 2f, height / 2f)
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        paint.pathEffect = null
        if (startAnimation) postInvalidateDelayed(100)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        startAnimation = visibility == VISIBLE
    }
}
