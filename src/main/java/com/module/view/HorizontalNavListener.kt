package com.module.view

import android.view.View
import android.widget.LinearLayout

/** What HorizontalNavBar asks of its host: the tab views, and what the D-pad keys do at the tabs. */
interface HorizontalNavListener {
    fun createNavView(index: Int, data: Any): View
    fun setNavLayoutParams(index: Int, lps: LinearLayout.LayoutParams)
    /** Right at the last tab; true consumes the key. */
    fun isTabVisible(index: Int): Boolean
    /** Left at the first tab; true consumes the key. */
    fun isTabFocusable(index: Int): Boolean
    /** Up; true consumes the key. */
    fun onNavSelected(index: Int): Boolean
    /** Down; true consumes the key. */
    fun isTabSelectable(index: Int): Boolean
    fun onTabChanged(index: Int)
}
