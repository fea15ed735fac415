/*
 * A horizontal tab strip for D-pad navigation, built from a list of MatchNavData. setNavData
 * replaces the tabs, and each tab is a focusable frame holding a title and a bottom indicator that
 * copy its state. Focus marks the current tab and focusedIndex remembers it. The selected state
 * marks the current tab after focus leaves the strip up or down. Companion handlers report focus
 * moves and vertical exits to the MatchNavCallback, and restoreFocus brings focus back to the
 * remembered tab.
 */
package com.live.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.live.R
import com.rentarex.rx.isListEmpty
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils

class MatchNavBar(context: Context, attributeSet: AttributeSet?): AutoLinearLayout(context, attributeSet) {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Tabs are kept in position order, so a position in this list is the index passed to the
     * callback.
     */
    private val tabViews = arrayListOf<View>()

    private var navListener: MatchNavCallback? = null
    fun setOnMatchNavListener(listener: MatchNavCallback) {
        navListener = listener
    }

    /**
     * Stays -1 until the first tabs are added.
     */
    private var focusedIndex = -1

    /**
     * An empty list returns early and keeps the current tabs. Otherwise the old tabs are removed
     * before the new ones are built, so indexes restart at 0.
     */
    fun setNavData(navDatas: List<MatchNavData>) {
        if (navDatas.isListEmpty()) {
            return
        }

        tabViews.clear()
        this.removeAllViews()

        addTabs(navDatas)
    }

    /**
     * Marks only the tab at index. Any index outside the list, such as -1, clears the mark on all
     * tabs.
     */
    fun selectTab(index: Int) {
        tabViews.forEachIndexed { i, view ->
            view.isSelected = index == i
        }
    }

    /**
     * Clears every selected mark and requests focus on the last focused tab. Nothing gets focus
     * while focusedIndex is -1 or past the end of the list.
     */
    fun restoreFocus() {
        tabViews.forEachIndexed { i, view ->
            view.isSelected = false
            if (focusedIndex == i) {
                view.requestFocus()
            }
        }
    }

    private fun addTabs(navDatas: List<MatchNavData>) {
        if (navDatas.isListEmpty()) {
            return
        }

        navDatas.forEachIndexed { index, navData ->
            createTabView(index, navData).apply {
                addView(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
                tabViews.add(this)
            }
        }

        // focusedIndex is set to 0 here, so tab 0 gaining focus later does not fire
        // onItemSelected; only moving to another tab does.
        selectTab(0)
        focusedIndex = 0
    }

    private fun createTabView(index: Int, navData: MatchNavData): View {
        val tabView = AutoFrameLayout(context).apply {
            setBackgroundResource(R.drawable.bg_match_nav)
            // The frame itself takes focus. The title and indicator only mirror its state through
            // isDuplicateParentStateEnabled.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
            AutoUtils.getPercentWidthSize(30).let { setPadding(it, 0, it, 0) }

            // The handlers live in the companion, so the bar and this tab's index are captured
            // here and passed in.
            setOnKeyListener { view, keyCode, event ->
                onTabKey(index, this@MatchNavBar, view, keyCode, event)
            }

            setOnFocusChangeListener { view, hasFocus ->
                onTabFocusChanged(this@MatchNavBar, index, view, hasFocus)
            }

            setOnTouchListener { view, motionEvent ->
                onTabTouch(this@MatchNavBar, this, view, motionEvent)
            }
        }

        //文字控件
        val tvTitle = TextView(context).apply {
            // Lets the text colour state list follow the tab's focused and selected states.
            isDuplicateParentStateEnabled = true
            setText(navData.navDescResId)
            setTextColor(ContextCompat.getColorStateList(context, R.color.selector_match_nav_text))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(32).toFloat())
        }
        //文字容器
        AutoFrameLayout.LayoutParams(AutoFrameLayout.LayoutParams.WRAP_CONTENT, AutoFrameLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
            tabView.addView(tvTitle, this)
        }

        //底部滑块
        val v = View(context).apply {
            setBackgroundResource(R.drawable.bg_match_nav_indicator)

            isDuplicateParentStateEnabled = true
        }
        //滑块容器
        AutoFrameLayout.LayoutParams(AutoUtils.getPercentWidthSize(48), AutoUtils.getPercentWidthSize(6)).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            tabView.addView(v, this)
        }

        return tabView
    }

    companion object {
        /**
         * Acts only on key down. Left on the first tab and right on the last are consumed so focus
         * stays in the strip. Otherwise the selected mark is cleared, and returning false lets the
         * system move focus to the neighbouring tab.
         */
        private fun onTabKey(
            index: Int,
            thisBar: MatchNavBar,
            view: View,
            keyCode: Int,
            event: KeyEvent?
        ): Boolean {
            if (event?.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (index <= 0) {//阻止透传事件
                            return true
                        }

                        thisBar.selectTab(-1)
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (index >= thisBar.tabViews.size - 1) {
                            return true
                        }

                        thisBar.selectTab(-1)
                    }

                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // When the listener takes focus upward, the tab is marked selected so it
                        // still shows as current, and the key is consumed. Having no listener
                        // counts as false.
                        val multiple = thisBar.navListener?.moveFocusUp(index) ?: false
                        if (multiple) {
                            thisBar.selectTab(index)
                            return true
                        }

                        return false
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // If the listener does not take the key, this falls through to false and
                        // focus may move down.
                        val canJump = thisBar.navListener?.moveFocusDown(index) ?: false
                        if (canJump) {
                            thisBar.selectTab(index)
                            return true
                        }
                    }
                }
            }

            return false
        }

        /**
         * Runs only when a different tab gains focus. It updates focusedIndex, drops that tab's
         * selected mark because focus now shows it, and tells the listener. Losing focus changes
         * nothing, so focusedIndex keeps the last tab for restoreFocus.
         */
        private fun onTabFocusChanged(
            thisBar: MatchNavBar,
            index: Int,
            v: View,
            hasFocus: Boolean
        ) {
            if (hasFocus && thisBar.focusedIndex != index) {
                thisBar.focusedIndex = index
                v.isSelected = false
                thisBar.navListener?.onItemSelected(index)
            }
        }

        /**
         * Always returns true, so the tab's own touch handling never runs. On finger up, all marks
         * are cleared and the tab requests focus, which reaches the listener through
         * onTabFocusChanged.
         */
        private fun onTabTouch(
            thisBar: MatchNavBar,
            container: AutoFrameLayout,
            v: View,
            event: MotionEvent
        ): Boolean {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    thisBar.selectTab(-1)
                    container.requestFocus()
                }
            }
            return true
        }
    }
}
