/*
 * Draws a round download indicator: a grey ring, a green arc whose sweep follows fraction, and
 * either a white down arrow or, once fraction is exactly 1, a green check mark. Stroke width,
 * inset and arc bounds are derived from the size in onSizeChanged, and every change to fraction
 * triggers a redraw.
 */
package com.module.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class DownloadStatusView(context: Context?, attributeSet: AttributeSet?) : View(context, attributeSet) {

    private val paintLazy = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }

    private val paint: Paint
        get() { return paintLazy.value}

    /**
     * Expected in 0..1, where 0.25 sweeps 90 degrees; setting it redraws the view.
     */
    var fraction = 0F
        set(value) {
            field = value
            invalidate()
        }

    private val arcBounds = RectF()
    private var strokeWidth = 2F
    private val crossPath = Path()
    private val checkPath = Path()
    private var inset = 0F

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For a 120x120 view: stroke 10, inset 36 and arc bounds 10..110 on both axes, so the
        // thick stroke stays inside the view.
        strokeWidth = width / 12f
        inset = width * 0.3f
        arcBounds.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The single paint is reconfigured for each shape, so style, width and colour are set
        // again on every draw.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = Color.parseColor("#b3b3b3")
        canvas.drawCircle(width/2f,height/2f,width/2f - strokeWidth,paint)
        paint.color = Color.parseColor("#0fbd13")
        // Starts at -90 degrees, the top, and sweeps clockwise.
        canvas.drawArc(arcBounds, -90f, 360 * fraction, false, paint)

        paint.strokeCap = Paint.Cap.ROUND
        // Exact comparison: the check appears only when fraction is set to 1f itself.
        if (fraction == 1f){
            // finished: draw a check mark
            paint.color = Color.parseColor("#0fbd13")
            checkPath.reset()
            // For 120x120 with inset 36 the check runs from (36,60) to (54,80) to (84,36).
            checkPath.moveTo(inset,height / 2f)
            checkPath.lineTo(inset * 1.5f,height * 2 / 3f)
            checkPath.lineTo(width - inset,inset)
            canvas.drawPath(checkPath,paint)
        } else {
            // in progress: draw a downward arrow
            paint.color = Color.WHITE
            crossPath.reset()
            // For 120x120 with inset 36: a stem from (60,36) to (60,84), then a head from (36,60)
            // through (60,84) to (84,60).
            crossPath.moveTo(width/2f,inset)
            crossPath.lineTo(width/2f,height - inset)
            crossPath.moveTo(inset,height/2f)
            crossPath.lineTo(width/2f,height - inset)
            crossPath.lineTo(width-inset,height/2f)
            canvas.drawPath(crossPath,paint)
        }

    }

}
