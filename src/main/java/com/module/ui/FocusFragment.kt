/*
 * Presenter fragment for focus-driven screens that draws a border view over the focused item. The
 * border is sized and placed to match the item and is animated in and out through the inherited
 * focusAnimator.
 */
package com.module.ui

import android.view.View
import android.widget.FrameLayout
import com.module.R
import com.module.basemvp.BasePresenterFragment
import com.module.basemvp.callback.BaseView
import me.jessyan.autosize.utils.AutoSizeUtils

abstract class FocusFragment<P : BaseView> : BasePresenterFragment<P>() {

    // 使用 ID 作为 key 避免重复查找
    private var viewCache12: MutableMap<Int, View> = mutableMapOf()

    override fun findView(id: Int): View? {
        return viewCache12.getOrPut(id) {
            view?.findViewById(id) ?: return@getOrPut return null
        }
    }

    override fun clearViewCache() {
        viewCache12.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    var focusListener:(()->Unit)? = null

    abstract fun isFocusEnabled(): Boolean

    /** 显示或隐藏焦点边框，带动画 */
    protected fun showFocusBorder(view: View, hasFocus: Boolean, focusBorderView: View) {
        if (hasFocus) {
            // 设置边框位置和大小
            val params = FrameLayout.LayoutParams(view.width, view.height)
            val offset = AutoSizeUtils.dp2px(context, 60f)
            // The offset is 60dp converted to pixels for the current screen, so if 60dp is 90px
            // and the view's left is 300px, leftMargin becomes 210.
            params.leftMargin = view.left - offset
            params.topMargin = view.top
            focusBorderView.setBackgroundResource(R.drawable.poster_focus_nohalo)
            focusBorderView.layoutParams = params
            focusBorderView.visibility = View.VISIBLE
            focusBorderView.bringToFront()

            // 缩放动画
            focusAnimator.scaleIn(focusBorderView)
        } else {
            // 缩放动画并隐藏
            focusAnimator.scaleOut(focusBorderView)
            focusBorderView.visibility = View.GONE
        }
    }

}
