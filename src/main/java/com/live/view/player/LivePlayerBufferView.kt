/*
 * Shows a continuously spinning loading icon above a network-speed readout while the player
 * buffers. The rotation animator is built and started when the view is attached. After that,
 * visibility changes start or cancel it and add or remove the speed text view as a NetSpeedMonitor
 * listener. Detaching goes through setVisibility(GONE), so the animation stops and the listener is
 * removed before the animator reference is dropped.
 */
package com.live.view.player

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.live.R
import com.module.l.download.NetSpeedMonitor
import com.module.view.net.NetSpeedTextView

class LivePlayerBufferView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    /**
     * Maps each view id to its lookup result so findViewById runs once per id; a null result is
     * stored as well and returned on later calls.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    private var rotationAnimator: ObjectAnimator? = null

    init {
        orientation = VERTICAL
        setBackgroundResource(R.color.transparent)
        LayoutInflater.from(context).inflate(R.layout.layout_live_buffer, this, true)
    }

    private fun <T : View> findCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) {
            findViewById<T>(id)
        } as T?
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        findCachedView<ImageView>(R.id.mImageView)!!.setImageResource(R.drawable.ic_buffer_loading)

        // Linear 0→360° rotation that restarts forever; at 1500 ms per turn the icon spins at a
        // steady 240° per second.
        rotationAnimator = ObjectAnimator.ofFloat(findCachedView<ImageView>(R.id.mImageView), "rotation", 0f, 360f).apply {
            duration = 1500 // 旋转一周的时间（毫秒）
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            interpolator = LinearInterpolator()
            start() // 开始动画
        }

        // Attaching does not pass through setVisibility, so the speed listener is registered here
        // as well.
        registerSpeedView()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            // Before the first attach the animator is still null, so only the speed listener is
            // changed; the isRunning checks keep a running animation from restarting.
            if (rotationAnimator != null && !rotationAnimator!!.isRunning) {
                rotationAnimator?.start()
            }
            registerSpeedView()
        } else {
            if (rotationAnimator != null && rotationAnimator!!.isRunning) {
                rotationAnimator?.cancel()
            }
            unregisterSpeedView()
        }
    }

    override fun onDetachedFromWindow() {
        // Reuses the hidden path to cancel the animation and unregister the speed listener; a new
        // animator is built on the next attach.
        setVisibility(View.GONE)
        rotationAnimator = null
        super.onDetachedFromWindow()
    }

    private fun registerSpeedView() {
        NetSpeedMonitor.addSpeedListener(findCachedView<NetSpeedTextView>(R.id.mTextSpeed)!!)
    }

    private fun unregisterSpeedView() {
        NetSpeedMonitor.removeSpeedListener(findCachedView<NetSpeedTextView>(R.id.mTextSpeed)!!)
    }

    fun hideSpeedText() {
        // Only hides the text; the view stays registered with NetSpeedMonitor while the buffer
        // view is visible.
        findCachedView<NetSpeedTextView>(R.id.mTextSpeed)!!.visibility = View.GONE
    }
}
