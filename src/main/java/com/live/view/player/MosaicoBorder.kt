/*
 * Places an overlay with four focusable corner views into mParent so the user can pick a quadrant
 * with the D-pad. moveFocus attaches the overlay and then focuses the requested corner on a posted
 * runnable. Key events passed to handleKeyEvent move focus between corners only while the overlay
 * holds focus. Focus gains and clicks are reported to the caller's callbacks as quadrant numbers.
 * A left press from the left column goes to keyInterceptor with View.FOCUS_LEFT, so the caller
 * decides whether the key is consumed.
 */
package com.live.view.player

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.live.R

// 角落编号：0 左上，1 右上，2 左下，3 右下
class MosaicoBorder(private val mContext: Context, private val mParent: ViewGroup) : View.OnClickListener, View.OnFocusChangeListener {

    private val TAG = "LiveMosaicoBorder"

    /**
     * Inflated with attachToRoot false, so the overlay is not in mParent until moveFocus adds it.
     */
    private val rootView: ViewGroup = LayoutInflater.from(mContext).inflate(R.layout.layout_mosaico_border, mParent, false) as ViewGroup
    private val topLeftView: View = rootView.findViewById(R.id.topLeftFocus)
    private val bottomLeftView: View = rootView.findViewById(R.id.bottomLeftFocus)
    private val topRightView: View = rootView.findViewById(R.id.topRightFocus)
    private val bottomRightView: View = rootView.findViewById(R.id.bottomRightFocus)

    /**
     * Both callbacks receive the quadrant number of the corner that gained focus or was clicked.
     */
    private var focusListener: ((Int) -> Unit)? = null
    private var clickListener: ((Int) -> Unit)? = null
    /**
     * Consulted only for a left press from a left-column corner; returning true consumes the key.
     */
    private var keyInterceptor: ((Int) -> Boolean)? = null

    fun setFocusListener(listener: ((Int) -> Unit)?) {
        this.focusListener = listener
    }

    fun setClickListener(listener: ((Int) -> Unit)?) {
        this.clickListener = listener
    }

    // 键盘事件处理器
    fun setKeyInterceptor(interceptor: ((Int) -> Boolean)?) {
        this.keyInterceptor = interceptor
    }

    init {
        topLeftView.onFocusChangeListener = this
        bottomLeftView.onFocusChangeListener = this
        topRightView.onFocusChangeListener = this
        bottomRightView.onFocusChangeListener = this

        topLeftView.setOnClickListener(this)
        bottomLeftView.setOnClickListener(this)
        topRightView.setOnClickListener(this)
        bottomRightView.setOnClickListener(this)
    }

    fun moveFocus(quadrant: Int) {
        val currentParent = rootView.parent as? ViewGroup

        // A view can have only one parent, so addView would throw if the overlay were still
        // attached elsewhere.
        if (currentParent != null && currentParent != mParent) {
            currentParent.removeView(rootView)
        }

        // When the overlay is already in mParent nothing is re-added, so repeated calls only move
        // focus.
        if (currentParent != mParent) {
            mParent.addView(rootView)
        }

        // Focus is requested in a posted runnable, so it runs after the view that was just added
        // has been attached.
        mParent.post {
            focusCorner(quadrant)
        }
    }

    private fun focusCorner(quadrant: Int) {
        // Any value outside 0..3 falls back to the top-left corner.
        when (quadrant) {
            0 -> topLeftView.requestFocus()
            1 -> topRightView.requestFocus()
            2 -> bottomLeftView.requestFocus()
            3 -> bottomRightView.requestFocus()
            else -> topLeftView.requestFocus()
        }
    }

    // 从父容器中移除
    fun detachFromParent() {
        (rootView.parent as? ViewGroup)?.removeView(rootView)
    }

    // 是否含有焦点
    fun hasFocusInside(): Boolean {
        val currentParent = rootView.parent as? ViewGroup
        // True only when the overlay sits in mParent and one of its children holds or contains
        // focus.
        return currentParent != null && currentParent == mParent && rootView.focusedChild != null
    }

    // 处理键盘事件
    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // While the overlay is not focused, every key is left to the caller.
        if (!hasFocusInside()) {
            return false
        }
        // Centre, Enter and Menu are consumed with no action; Back and all other keys return
        // false, so the caller handles them.
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> return handleDpadUp()
            KeyEvent.KEYCODE_DPAD_DOWN -> return handleDpadDown()
            KeyEvent.KEYCODE_DPAD_LEFT -> return handleDpadLeft()
            KeyEvent.KEYCODE_DPAD_RIGHT -> return handleDpadRight()
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                return true
            }
            KeyEvent.KEYCODE_MENU -> {
                return true
            }
            KeyEvent.KEYCODE_BACK -> {
                return false
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Up moves only from the bottom row; from the top row it returns false. For example,
     * bottom-right (3) goes to top-right (1), while top-left (0) is not consumed.
     */
    private fun handleDpadUp(): Boolean {
        when {
            bottomLeftView.hasFocus() -> topLeftView.requestFocus()
            bottomRightView.hasFocus() -> topRightView.requestFocus()
            else -> return false
        }
        return true
    }

    private fun handleDpadDown(): Boolean {
        when {
            topLeftView.hasFocus() -> bottomLeftView.requestFocus()
            topRightView.hasFocus() -> bottomRightView.requestFocus()
            else -> return false
        }
        return true
    }

    private fun handleDpadLeft(): Boolean {
        when {
            bottomRightView.hasFocus() -> bottomLeftView.requestFocus()
            topRightView.hasFocus() -> topLeftView.requestFocus()
            // At the left edge, a missing interceptor or a false result both mean the key is not
            // consumed.
            bottomLeftView.hasFocus() || topLeftView.hasFocus() -> {
                return keyInterceptor?.invoke(View.FOCUS_LEFT) == true
            }
            else -> return false
        }
        return true
    }

    /**
     * Right from the right column returns false; unlike left, the right edge has no interceptor.
     */
    private fun handleDpadRight(): Boolean {
        when {
            bottomLeftView.hasFocus() -> bottomRightView.requestFocus()
            topLeftView.hasFocus() -> topRightView.requestFocus()
            else -> return false
        }
        return true
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // Uses the same numbering as focusCorner; a view that is not a corner reports 0.
            val quadrant = when (v) {
                topLeftView -> 0
                topRightView -> 1
                bottomLeftView -> 2
                bottomRightView -> 3
                else -> 0
            }
            focusListener?.invoke(quadrant)
        }
    }

    /**
     * Clicks use the same corner-to-quadrant mapping as focus changes, with unknown views reported
     * as 0.
     */
    override fun onClick(v: View?) {
        val quadrant = when (v) {
            topLeftView -> 0
            topRightView -> 1
            bottomLeftView -> 2
            bottomRightView -> 3
            else -> 0
        }
        clickListener?.invoke(quadrant)
    }
}
