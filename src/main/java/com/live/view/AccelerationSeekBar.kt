/*
 * A seek bar for D-pad use whose key step grows while left or right presses keep coming. setMax
 * and setDuration derive the base step from max, and onKeyDown counts presses through accelerate,
 * raising keyProgressIncrement every third press. onKeyUp puts the step back to the base. setPause
 * makes onKeyDown leave arrow keys unconsumed.
 */
package com.live.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar

/**
 * 带有加速变化的进度条
 */
class AccelerationSeekBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0):
    SeekBar(context, attributeSet, defStyleAttr) {

    val viewCache: MutableMap<Int, View> = mutableMapOf()
    val TAG: String = javaClass.simpleName

    protected var increment = 1//最小增量

    protected var maxMultiple = 10// 最大增量倍数

    protected var c = 3//按键计数，减到0时提升增量倍数
    protected var d = 2//当前增量倍数

    /**
     * Holds the given duration when it is positive, otherwise 1; only setDuration reads it.
     */
    protected var mDuration = 1

    private var paused = false

    fun setPause(pause: Boolean){
        this.paused = pause
    }

    /**
     * Every third call sets the step to the base times d and then raises d, until d passes
     * maxMultiple. With max 5000 the base is 10, so the third press steps by 20 and the sixth by
     * 30. A base of 0 leaves the step as it is.
     */
    private fun accelerate(){
        c--
        if (0 >= c) {
            if (d <= maxMultiple && increment != 0) {
                keyProgressIncrement = increment * d
                d++
            }
            c = 3
        }
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    /**
     * This is integer division: a max of 5000 gives a base step of 10, and any max under 500 gives
     * 0.
     */
    override fun setMax(max: Int) {
        super.setMax(max)
        increment = max/500
        keyProgressIncrement = increment
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * accelerate runs before super, so the press that raises the step already moves by the new
     * amount.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when(keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (paused) {
                    return false
                } else {
                    accelerate()
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Counters and step reset whether or not the bar is paused, so the next press starts again
     * from the base step.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when(keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                c = 3
                d = 2
                keyProgressIncrement = increment
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Reads max, so it must run after setMax. It changes only maxMultiple and increment, which
     * reach keyProgressIncrement at the next accelerate step or onKeyUp. A later setMax sets
     * increment back to max/500.
     */
    fun setDuration(duration: Int) {
        mDuration = if (duration > 0) duration else 1
        when {
            mDuration >= 3600000 -> {
                maxMultiple = 30
                increment = max/500
            }
            mDuration >= 1800000 -> {
                maxMultiple = 20
                increment = max/500
            }
            mDuration >= 600000 -> {
                maxMultiple = 10
                increment = max/600
            }
            else -> {
                maxMultiple = 8
                increment = max/600
            }
        }
    }
}
