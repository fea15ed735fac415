/*
 * A small bottom-right overlay is added straight to the WindowManager through show and hide. It
 * draws an orange pill with a dark circle at its left end and a white down arrow inside that
 * circle. Next to it, it shows either the speed text or a pause label. While in the speed state,
 * an endless animator slides the arrow vertically and redraws each frame. Pause and error stop the
 * animator and hold the arrow still, and attach and detach start and cancel it.
 */
package com.download.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.download.R
import com.download.util.DownloadUtils

class FloatingSpeedView(context: Context) :
    View(context) {
    /**
     * Assigned in onSizeChanged, which runs before the first onDraw.
     */
    private lateinit var bgRect: RectF
    private var radius = 0f
    private var arrowDownFraction = 0f
        set(value) {
            field = value
            invalidate()
        }
    private var arrowOffset = 0f
    private var arrowBottomY = 0f
    private var state = STATE_SPEED
    private var speedText: String = ""
    private val textBounds = Rect()
    private val arrowPath = Path()
    private val animator by lazy {
        // Runs linearly from -1 to 1 over 1500 ms and restarts forever. The arrow therefore sweeps
        // from a full height above to a full height below, clipped by the view bounds.
        ValueAnimator.ofFloat(-1f, 1f).apply {
            addUpdateListener { arrowDownFraction = it.animatedValue as Float }
            duration = 1500
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    private val windowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    private val params by lazy {
        WindowManager.LayoutParams()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bgRect = RectF(0F, 0F, width.toFloat(), height.toFloat())
        // Half the height as corner radius gives the pill semicircular ends.
        radius = height.toFloat() / 2
        arrowBottomY = height.toFloat() - DownloadUtils.dpToPx(2f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = Color.parseColor("#ff9500")
        canvas.drawRoundRect(bgRect, radius, radius, paint)

        paint.color = Color.parseColor("#855108")
        // A circle centered at (h/2, h/2) with radius h/2 exactly covers the left cap.
        canvas.drawCircle(height / 2F, height / 2F, radius, paint)

        canvas.save()
        // The arrow is 21 dp wide and centered at 10.5 dp, so shifting x by h/2 - 10.5 dp centers
        // it in the circle.
        canvas.translate(height / 2F - DownloadUtils.dpToPx(10.5f), arrowDownFraction * height)
        paint.color = Color.WHITE
        // This builds a 7 dp wide stem 14 dp tall, then a head from 0 to 21 dp that ends at a tip
        // 23 dp down.
        arrowPath.moveTo(DownloadUtils.dpToPx(7F), arrowOffset)
        arrowPath.lineTo(DownloadUtils.dpToPx(14F), arrowOffset)
        arrowPath.lineTo(DownloadUtils.dpToPx(14F), arrowOffset + DownloadUtils.dpToPx(14f))
        arrowPath.lineTo(DownloadUtils.dpToPx(21F), arrowOffset + DownloadUtils.dpToPx(14f))
        arrowPath.lineTo(DownloadUtils.dpToPx(10.5f), arrowOffset + DownloadUtils.dpToPx(23f))
        arrowPath.lineTo(DownloadUtils.dpToPx(0F), arrowOffset + DownloadUtils.dpToPx(14f))
        arrowPath.lineTo(DownloadUtils.dpToPx(7F), arrowOffset + DownloadUtils.dpToPx(14f))
        arrowPath.close()
        canvas.drawPath(arrowPath, paint)
        // The path is rebuilt each frame, so it is reset after drawing to stop shapes from piling
        // up.
        arrowPath.reset()
        canvas.restore()

        paint.color = Color.WHITE
        paint.textSize = DownloadUtils.dpToPx(16f)
        // Any state other than speed, including error, shows the pause label.
        val text = if (state == STATE_SPEED) speedText else resources.getString(R.string.download_pause)
        paint.getTextBounds(text, 0, text.length, textBounds)
        // Text starts 7 dp right of the circle. The baseline is half the text bounds' height below
        // the center, which roughly centers the glyphs.
        canvas.drawText(text, (height + DownloadUtils.dpToPx(7f)), height / 2F + (textBounds.bottom - textBounds.top) / 2F, paint)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The animator restarts on attach only in the speed state, so a paused view stays static.
        if (state == STATE_SPEED) {
            animator.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    /**
     * Shows [speed] as a per-second rate and switches back to the speed state.
     */
    fun setSpeed(speed: Long) {
        // No direct invalidate here. In the speed state the running animator redraws the new text
        // on its next tick.
        speedText = DownloadUtils.formatSize(speed) + "/s"
        if (state != STATE_SPEED) {
            setState(STATE_SPEED)
        }
    }

    fun setState(state: Int) {
        // Repeating the current state does nothing, and unknown values are ignored.
        if (this.state == state) {
            return
        }
        if (state == STATE_SPEED) {
            this.state = state
            animator.start()
            invalidate()
        } else if (state == STATE_PAUSE || state == STATE_ERROR) {
            this.state = state
            animator.cancel()
            // With the animator stopped, the arrow is fixed 8 dp lower. The setter triggers the
            // redraw.
            arrowDownFraction = DownloadUtils.dpToPx(8F) / height
        }
    }

    /**
     * The display of suspended window requires permission for applications
     */
    fun show(): Boolean {
        // Returns false when already attached and true once the view has been added.
        if (isAttachedToWindow) {
            return false
        }
        windowManager.addView(this, params)
        return true
    }

    fun hide(): Boolean {
        if (!isAttachedToWindow) {
            return false
        }
        // Removes the view synchronously, so onDetachedFromWindow, which cancels the animator,
        // runs before this returns.
        windowManager.removeViewImmediate(this)
        return true
    }

    init {
        // API 26 and later need TYPE_APPLICATION_OVERLAY; older versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        params.format = PixelFormat.TRANSPARENT
        // Not focusable, so key events still reach the app beneath.
        params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // With END and BOTTOM gravity, x and y are offsets from the right and bottom edges. The
        // 133 by 39 dp view sits 40 dp from the right and 50 dp from the bottom.
        params.gravity = Gravity.END or Gravity.BOTTOM
        params.width = DownloadUtils.dpToPx(133F).toInt()
        params.height = DownloadUtils.dpToPx(39F).toInt()
        params.x = DownloadUtils.dpToPx(40f).toInt()
        params.y = DownloadUtils.dpToPx(50f).toInt()
    }

    companion object {
        const val STATE_SPEED = 0
        const val STATE_PAUSE = 1
        const val STATE_ERROR = 2
    }
}
