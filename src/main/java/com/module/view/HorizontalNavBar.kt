/*
 * Builds a horizontal row of focusable tabs, each view created by a HorizontalNavListener, and
 * tracks which one holds focus for D-pad navigation. setNavData rebuilds the row through addTabs
 * and createTab, which wire key, focus and touch listeners onto every tab. The listener must be
 * set before setNavData, since tabs cannot be created without it. focusedIndex is shared by the
 * focus listener and restoreFocus, while the selected flag marks a remembered tab when focus is
 * elsewhere.
 */
package com.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.rentarex.rx.isListEmpty

class HorizontalNavBar(mContext: Context?, attributeSet: AttributeSet?) :
    LinearLayout(mContext, attributeSet) {

    var viewMap = mutableMapOf<Int, View>()
    private var navListener: HorizontalNavListener? = null
    /**
     * Written by each tab's focus listener and read by restoreFocus; set to 0 whenever tabs are
     * built.
     */
    private var focusedIndex = -1// 初始未选中
    private val tabs = ArrayList<View>()// tab容器列表
    init {
        //设置水平方向布局
        orientation = HORIZONTAL
    }

    fun setOnNavListener(listener: HorizontalNavListener) {
        this.navListener = listener
    }

    fun setNavData(navDatas: List<Any>) {
        // When isListEmpty is true the current tabs are kept unchanged rather than cleared.
        if (isListEmpty(navDatas)) {
            return
        }
        tabs.clear()
        removeAllViews() // 先移除所有view
        addTabs(navDatas)
    }

    /**
     * Prefers a selected tab, then a focused one; returns -1 when neither, e.g. after
     * selectTab(-1) with focus outside the bar.
     */
    fun getSelectedIndex(): Int {
        for (k in tabs.indices) {
            if (tabs[k].isSelected) {
                return k
            }
        }
        for (k in tabs.indices) {
            if (tabs[k].isFocused) {
                return k
            }
        }
        return -1
    }

    /**
     * 设置选中state
     */
    fun selectTab(index: Int) = tabs.forEachIndexed { i, tab ->
        tab.isSelected = index == i
    }

    /**
     * 找回焦点
     * @return false说明此次操作无效
     */
    fun restoreFocus(): Boolean {
        // Clears selection on tabs up to focusedIndex, then asks that tab for focus; if
        // focusedIndex matches no tab, every tab is cleared and false is returned.
        tabs.forEachIndexed { index, tab ->
            tab.isSelected = false
            if (focusedIndex == index) {
                return tab.requestFocus()
            }
        }
        return false
    }

    private fun addTabs(tabsData: List<Any>) {
        // Without a listener nothing is added, leaving the bar empty after setNavData has cleared
        // it.
        if (isListEmpty(tabsData) || navListener == null) return
        for (k in tabsData.indices) {
            val tab = createTab(k, tabsData[k])
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            //  允许外部设置tab的layout params
            navListener?.setNavLayoutParams(k, params)
            //添加到容器中
            this.addView(tab, params)
            tabs.add(tab)
        }
        // 初始选中第一个
        selectTab(0)
        // Matches the initial selection, so the first focus on tab 0 does not trigger
        // onTabChanged.
        focusedIndex = 0
    }

    private fun createTab(position: Int, tabData: Any): View {
        // Throws InstantiationException when no listener is set or it returns null.
        val tabContainer = navListener?.createNavView(position, tabData)
            ?: throw InstantiationException("tab container instantiation error.")
        if (tabContainer is ViewGroup) {
            //阻止子view获取焦点
            tabContainer.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
        // 容器可获得焦点
        tabContainer.isFocusable = true
        tabContainer.isFocusableInTouchMode = true
        tabContainer.setOnKeyListener { v, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                // Only the first key-down of a press is handled; repeats fall through and return
                // false.
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // At the last tab, a true from isTabVisible consumes the key; otherwise
                        // selection is cleared and returning false lets the default focus search
                        // move on.
                        if (position >= tabs.size - 1) {
                            // 走到右边顶了，回调外部
                            if (navListener?.isTabVisible(position) == true) return@setOnKeyListener true
                        }
                        // 清除选中状态交给外部控制
                        selectTab(-1)
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (position <= 0) {
                            // zuo边顶了，回调外部
                            if (navListener?.isTabFocusable(position) == true) return@setOnKeyListener true
                        }
                        // 清除选中状态交给外部控制
                        selectTab(-1)
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // Up and down are consumed only when the listener returns true, and
                        // selection is left untouched.
                        if (navListener?.onNavSelected(position) == true) return@setOnKeyListener true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // 回调外部处理
                        if (navListener?.isTabSelectable(position) == true) return@setOnKeyListener true
                    }
                }
            }
            false
        }
        tabContainer.setOnFocusChangeListener { tab, b ->
            // 保存当前焦点所在tab
            if (b && focusedIndex != position) {
                // Refocusing the tab already recorded does not notify the listener again.
                focusedIndex = position
                // 清除选中状态
                tab.isSelected = false
                // 回调外部
                navListener?.onTabChanged(position)
            }
        }
        // Returning true consumes every touch event, so only ACTION_UP acts: it clears selection
        // and moves focus to this tab, which fires the focus listener above.
        tabContainer.setOnTouchListener { t, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) { // 抬起
                // 清除选中状态交给外部控制
                selectTab(-1)
                // 获取焦点
                tabContainer.requestFocus()
            }
            // 返回true处理完成
            true
        }
        return tabContainer
    }

}
