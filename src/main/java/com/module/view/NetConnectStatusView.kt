/*
 * Shows a connection's status in a vertical stack of three children built in code: a delay label,
 * an error icon and a connecting strip. updateStatus decides, per ConnectState, which of the label
 * and icon is visible and whether the strip's frame animation runs. All sizes pass through
 * AutoUtils percent scaling, so they follow the screen rather than fixed pixels.
 */
package com.module.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.module.R
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils

class NetConnectStatusView(context: Context?, attributeSet: AttributeSet?) : AutoLinearLayout(context, attributeSet) {
    enum class ConnectState {
        IDLE,           // 初始状态
        CONNECTING,    // 连接中
        DELAY,         // 显示延迟
        ERROR          // 连接失败
    }

    /**
     * The lazy children are first touched in init, so they are created and added there in the
     * order label, error icon, strip.
     */
    private val mTvDelay: TextView by lazy {
        TextView(this.context)
    }
    private val mIvError: ImageView by lazy {
        ImageView(this.context)
    }

    private val mIvConnect: ImageView by lazy {
        ImageView(this.context)
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        mTvDelay.setTextColor(Color.WHITE)
        // The unit is pixels because AutoUtils has already converted 28 into screen pixels, and a
        // scaled unit would scale it twice.
        mTvDelay.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(28).toFloat())
        mTvDelay.setBackgroundResource(R.drawable.bg_net_check_delay)
        mTvDelay.setPadding(AutoUtils.getPercentWidthSize(16), 0, AutoUtils.getPercentWidthSize(16), 0)
        mTvDelay.gravity = Gravity.CENTER
        mTvDelay.visibility = View.GONE
        // The label's height is fixed at 48 scaled units and its width wraps the delay text; it
        // starts GONE, so it takes no space until DELAY.
        addView(mTvDelay, AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AutoUtils.getPercentHeightSize(48)))
        mIvError.setImageResource(R.mipmap.ic_net_check_error)
        val errorParams = AutoLinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(48), AutoUtils.getPercentHeightSize(48))
        mIvError.visibility = View.GONE
        addView(mIvError, errorParams)

        // The strip is never hidden; only its background changes between the static image and the
        // animation.
        mIvConnect.setBackgroundResource(R.mipmap.ic_connecting_default)
        val animatorParams = AutoLinearLayout.LayoutParams(AutoUtils.getPercentWidthSize(156), AutoUtils.getPercentHeightSize(6))
        animatorParams.topMargin = AutoUtils.getPercentHeightSize(23)
        addView(mIvConnect, animatorParams)
    }

    /**
     * 更新状态
     * @param delayMilli 连接延迟（毫秒）
     */
    fun updateStatus(state:ConnectState,delayMilli: Long) {
        // IDLE, DELAY and ERROR all stop a running animation and put back the static image; they
        // differ only in which of the label and icon is shown. delayMilli matters only for DELAY.
        when (state) {
            ConnectState.IDLE -> {
                mTvDelay.visibility = View.GONE
                mIvError.visibility = View.GONE
                mTvDelay.text = ""
                // The current background is stopped before it is replaced, so the
                // AnimationDrawable started in CONNECTING stops running.
                val background = mIvConnect.getBackground()
                if (background is AnimationDrawable) {
                    background.stop()
                }
                mIvConnect.setBackgroundResource(R.mipmap.ic_connecting_default)
            }
            ConnectState.CONNECTING -> {
                mTvDelay.visibility = View.GONE
                mIvError.visibility = View.GONE
                // The animation resource is set anew on each CONNECTING call; start runs only if
                // the resulting background is an AnimationDrawable.
                mIvConnect.setBackgroundResource(R.drawable.connecting)
                val drawable = mIvConnect.getBackground()
                if (drawable is AnimationDrawable) {
                    drawable.start()
                }
            }
            ConnectState.DELAY -> {
                mTvDelay.visibility = View.VISIBLE
                mIvError.visibility = View.GONE
                // At 1000 ms and above, whole seconds are shown with truncation: 1500 gives "1s",
                // 999 gives "999ms" and 2999 gives "2s".
                mTvDelay.text = if (delayMilli >= 1000) "${delayMilli / 1000}s" else "${delayMilli}ms"
                val drawable = mIvConnect.getBackground()
                if (drawable is AnimationDrawable) {
                    drawable.stop()
                }
                mIvConnect.setBackgroundResource(R.mipmap.ic_connecting_default)
            }
            ConnectState.ERROR -> {
                mTvDelay.visibility = View.GONE
                mIvError.visibility = View.VISIBLE
                val drawable = mIvConnect.getBackground()
                if (drawable is AnimationDrawable) {
                    drawable.stop()
                }
                mIvConnect.setBackgroundResource(R.mipmap.ic_connecting_default)
            }
        }
    }
}
