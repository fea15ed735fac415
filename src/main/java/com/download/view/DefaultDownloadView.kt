/*
 * Draws a placeholder for the download screen in one of three states: no USB disk (the default),
 * no network, or empty. Each state shows a centred image with centred white text below it. The
 * public setters change the state and request a redraw. draw then picks the image and message, and
 * decodeScaledBitmap scales the image to the width chosen for the current state. Sizes come from
 * AutoUtils percentage scaling, so they follow the screen size.
 */
package com.download.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.download.R
import com.zhy.autolayout.utils.AutoUtils

class DefaultDownloadView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {
    /**
     * These are the target widths for the no-USB and empty images; textMargin is the gap between
     * the bottom of the image and the text.
     */
    private val usbImageWidth = AutoUtils.getPercentWidthSize(189)
    private val otherImageWidth = AutoUtils.getPercentWidthSize(396)
    private val textMargin = AutoUtils.getPercentHeightSize(60)

    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    private val textPaint: TextPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG)
    }

    private val STATE_NO_NETWORK = 1
    private val STATE_EMPTY = 2

    private val STATE_NO_USB = 3

    private var state = STATE_NO_USB

    init {
        initAttributes(context, attributeSet, 0)
    }

    private fun initAttributes(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) {
        context?.obtainStyledAttributes(attributeSet, R.styleable.DefaultDownloadView, defStyleAttr, 0)?.also {

            it.recycle()
        }

        textPaint.color = Color.WHITE
        textPaint.textSize = AutoUtils.getPercentHeightSize(28).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    /**
     * An exact spec is used as given, an at-most spec caps the default of 1234 scaled units, and
     * an unspecified spec takes the default.
     */
    private fun measureWidth(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val value = MeasureSpec.getSize(measureSpec)
        val result = AutoUtils.getPercentWidthSize(1234)
        return when (mode) {
            MeasureSpec.EXACTLY -> value
            MeasureSpec.AT_MOST -> result.coerceAtMost(value)
            else -> result
        }
    }

    /**
     * Follows the same rules as measureWidth, with a default of 380 scaled units.
     */
    private fun measureHeight(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val value = MeasureSpec.getSize(measureSpec)
        val result = AutoUtils.getPercentWidthSize(380)
        return when (mode) {
            MeasureSpec.EXACTLY -> value
            MeasureSpec.AT_MOST -> result.coerceAtMost(value)
            else -> result
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        when {
            state == STATE_NO_NETWORK -> {
                // There is no image in this state, so the text is pushed down by 60 scaled height
                // units plus textMargin instead of by a bitmap height.
                val layout = StaticLayout(
                        resources.getString(R.string.download_no_internet), textPaint, width,
                        Layout.Alignment.ALIGN_CENTER, 1f, 0f, true)
                canvas.save()
                canvas.translate(0f, (AutoUtils.getPercentHeightSize(60) + textMargin).toFloat())
                layout.draw(canvas)
                canvas.restore()
            }
            state == STATE_EMPTY -> {
                val bitmap = decodeScaledBitmap(R.mipmap.img_no_download_content)
                // Offsetting by half the leftover width centres the bitmap horizontally, and the
                // text then starts textMargin below its bottom.
                canvas.drawBitmap(bitmap, ((width - otherImageWidth) / 2).toFloat(), 0f, paint)
                // The layout spans the full view width, so ALIGN_CENTER centres each line and long
                // messages wrap.
                val layout = StaticLayout(
                        resources.getString(R.string.download_empty), textPaint, width,
                        Layout.Alignment.ALIGN_CENTER, 1f, 0f, true)
                canvas.save()
                canvas.translate(0f, (bitmap.height + textMargin).toFloat())
                layout.draw(canvas)
                canvas.restore()
            }
            else -> {
                val bitmap = decodeScaledBitmap(R.mipmap.img_no_usb_disk)
                canvas.drawBitmap(bitmap, ((width - usbImageWidth) / 2).toFloat(), 0f, paint)
                val layout = StaticLayout(
                        resources.getString(R.string.download_insert_usb), textPaint, width,
                        Layout.Alignment.ALIGN_CENTER, 1f, 0f, true)
                canvas.save()
                canvas.translate(0f, (bitmap.height + textMargin).toFloat())
                layout.draw(canvas)
                canvas.restore()
            }
        }
    }

    fun setStateNoUsb() {
        // Returning early when the state is unchanged skips a needless redraw.
        if (state == STATE_NO_USB) return
        state = STATE_NO_USB
        invalidate()
    }

    fun setStateNoNetwork() {
        if (state == STATE_NO_NETWORK) return
        state = STATE_NO_NETWORK
        invalidate()
    }

    fun setStateEmpty() {
        if (state == STATE_EMPTY) return
        state = STATE_EMPTY
        invalidate()
    }

    // Decodes the resource scaled so that its width matches the target image width
    private fun decodeScaledBitmap(resId: Int): Bitmap {
        val options = BitmapFactory.Options()
        // The first pass only reads the image size into outWidth, without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(context.resources, resId, options)
        // Setting inDensity to the source width and inTargetDensity to the wanted width makes the
        // decoder scale by wanted/source. For example, a 378 px image with target 189 is decoded
        // 189 px wide. The target follows the current state, so the state must be set before
        // decoding.
        options.inDensity = options.outWidth
        options.inTargetDensity = if (state == STATE_NO_USB) usbImageWidth else otherImageWidth
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeResource(context.resources, resId, options)
    }
}
