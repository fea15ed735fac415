/*
 * Draws, above or below a SeekBar track, a bitmap that follows the thumb and carries the current
 * progress as hh:mm:ss, and speeds up D-pad stepping while a key is held. Styled attributes set
 * the text colour, size and position and the bitmap, and the padding reserves room for that
 * bitmap. Progress counts as milliseconds: setMax picks a base key step and a cap on acceleration
 * from the maximum. onKeyDown moves by the key increment, which accelerateKeyStep raises every
 * third press, and onKeyUp puts back the base step.
 */
package com.module.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.SeekBar
import com.module.R
import com.zhy.autolayout.utils.AutoUtils
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil

class NumberSeekBar(context: Context, attrs: AttributeSet) : SeekBar(context, attrs) {

    private var textColor = 0
    private var textSize = 0f
    private var currentText: String? = null
    /**
     * Set only when nsb_thumb is given; onDraw dereferences it with !!, so layouts must supply
     * that attribute.
     */
    private var thumbBitmap: Bitmap? = null
    private var bitmapWidth = 0f
    private var bitmapHeight = 0f
    /**
     * Stays 0 unless nsb_textPosition is set; only TEXT_POS_TOP selects top padding, and any other
     * value takes the bottom-padding branch.
     */
    private var textPosition = 0
    private val textPaint = Paint()

    private var textWidth = 0f
    private var textY = 0f

    // 按键事件相关
    private var keyStep = 1
    /**
     * Upper bound for keyStepMultiplier; once the multiplier passes it, the key increment stops
     * growing.
     */
    private var maxStep = 10

    /**
     * Counts down key presses; every third press raises the increment one level, then the count
     * starts at 3 again.
     */
    private var keyRepeatCount = 3
    private var keyStepMultiplier = 2


    init {
        initAttrs(context, attrs, 0)
    }




    private fun initAttrs(context: Context, attrs: AttributeSet, defStyle: Int) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.NumberSeekBar, defStyle, 0)
        for (i in 0 until typedArray.indexCount) {
            when (val attr = typedArray.getIndex(i)) {
                R.styleable.NumberSeekBar_nsb_textColor -> {
                    textColor = typedArray.getColor(attr, Color.WHITE)
                }
                R.styleable.NumberSeekBar_nsb_textSize -> {
                    // The dimension is truncated to an int and then scaled by AutoUtils height
                    // percent; 14 is used only when the attribute has no usable value.
                    textSize = AutoUtils.getPercentHeightSize(typedArray.getDimension(attr, 14f).toInt()).toFloat()
                }
                R.styleable.NumberSeekBar_nsb_textPosition -> {
                    textPosition = typedArray.getInt(attr, TEXT_POS_TOP)
                }
                R.styleable.NumberSeekBar_nsb_thumb -> {
                    thumbBitmap = BitmapFactory.decodeResource(
                        resources,
                        typedArray.getResourceId(attr, R.mipmap.bg_seekbar_text)
                    )
                    bitmapWidth = thumbBitmap!!.width.toFloat()
                    bitmapHeight = thumbBitmap!!.height.toFloat()
                }
            }
        }

        typedArray.recycle()

        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.textSize = textSize
        // Half the bitmap width on each side keeps the bitmap inside the view at both ends, and
        // its height plus 5 leaves room above or below. Example: a 120x60 bitmap gives 60 left and
        // right, and 65 on top.
        if (textPosition == TEXT_POS_TOP) {
            setPadding(
                ceil(bitmapWidth.toDouble()).toInt() / 2,
                ceil(bitmapHeight.toDouble()).toInt() + 5,
                ceil(bitmapWidth.toDouble()).toInt() / 2,
                0
            )
        } else {
            setPadding(
                ceil(bitmapWidth.toDouble()).toInt() / 2,
                0,
                ceil(bitmapWidth.toDouble()).toInt() / 2,
                ceil(bitmapHeight.toDouble()).toInt() + 5
            )
        }
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val paint: Paint = textPaint
        // Recomputes currentText, textWidth and textY from the current progress before anything is
        // drawn.
        getTextLocation()
        val seekBarWidth: Int = progressDrawable.bounds.width()
        val scale = progress.toFloat() / max

        // 时间文本x坐标
        val textX = (seekBarWidth * scale + abs(bitmapWidth - textWidth) / 2.0f).toFloat()
        // 进度条（滑块）坐标
        val locationX = seekBarWidth * scale
        // 检查textPosition是否在底部绘制
        val locationY = if (textPosition == TEXT_POS_BOTTOM) bitmapHeight + 10.0f else 0.0f
        // The bitmap's left edge is at locationX, so its centre lands at paddingLeft + scale ×
        // track width, which matches the thumb because the left padding is half the bitmap width.
        canvas.drawBitmap(
            thumbBitmap!!,
            locationX,
            locationY,
            paint
        )
        // The baseline is textY shifted by locationY, so bottom placement moves the text along
        // with the bitmap, then nudged by 16% of half the bitmap height minus 8 scaled units.
        canvas.drawText(
            currentText!!,
            textX,
            (textY.toDouble() + locationY + bitmapHeight * 0.16 / 2 - AutoUtils.getPercentHeightSize(8)).toFloat(),
            paint
        )

    }

    /**
     * The thresholds read max as milliseconds: 3600000 is one hour. For example, max 7200000 gives
     * maxStep 30 and keyStep 14400, and max 300000 gives maxStep 3 and keyStep 6000. Below 50,
     * integer division gives keyStep 0.
     */
    override fun setMax(max: Int) {
        super.setMax(max)
        if (max >= 3600000) {
            maxStep = 30
            keyStep = getMax() / 500
        } else if (max >= 1800000) {
            maxStep = 20
            keyStep = getMax() / 500
        } else if (max >= 600000) {
            maxStep = 10
            keyStep = getMax() / 100
        } else {
            maxStep = 3
            keyStep = getMax() / 50
        }
        setKeyProgressIncrement(keyStep)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val progress = progress

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // At an end the key is consumed without moving, so the event goes no further.
                if (progress <= 0) {
                    return true
                }
                // Acceleration comes before the move: with keyStep 100 and maxStep 3, presses 1–2
                // move 100, presses 3–5 move 200, and from press 6 on each press moves 300.
                accelerateKeyStep()
                if (isEnabled) {
                    // ProgressBar.setProgress clamps to the range, so a large step near an end
                    // stops at 0 or max.
                    setProgress(progress - keyProgressIncrement)
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (progress >= max) {
                    return true
                }
                accelerateKeyStep()
                if (isEnabled) {
                    setProgress(progress + keyProgressIncrement)
                    return true
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Releasing either arrow restores the counter, the multiplier and the base increment, so the
     * next hold starts slow again.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            keyRepeatCount = 3
            keyStepMultiplier = 2
            setKeyProgressIncrement(keyStep)
        }
        return super.onKeyUp(keyCode, event)
    }

    private fun accelerateKeyStep() {
        keyRepeatCount--
        if (keyRepeatCount <= 0) {
            if (keyStepMultiplier <= maxStep && keyStep != 0) {
                setKeyProgressIncrement(keyStep * keyStepMultiplier)
                keyStepMultiplier++
            }
            keyRepeatCount = 3
        }
    }

    private fun getTextLocation() {
        val fontMetrics = textPaint.fontMetrics
        // Integer division drops the milliseconds, so 61999 shows as 00:01:01.
        currentText = formatTime(progress / 1000)
        textWidth = textPaint.measureText(currentText)
        // Centres the text vertically on the bitmap: half the bitmap height plus half the font
        // height gives the baseline.
        textY = bitmapHeight / 2 + (fontMetrics.descent - fontMetrics.ascent) / 2
    }

    /**
     * Example: 3725 seconds gives 01:02:05. Hours never wrap, so 100 hours or more print three
     * digits.
     */
    private fun formatTime(time: Int): String {
        var time = time
        val seconds: Int
        val minutes: Int
        val hours: Int
        seconds = time % 60
        time /= 60
        minutes = time % 60
        hours = time / 60

        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    }

    companion object {
        private val TEXT_POS_TOP = 1
        private val TEXT_POS_BOTTOM = 2
    }
}
