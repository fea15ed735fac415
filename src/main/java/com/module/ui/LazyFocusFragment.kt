/*
 * Focus fragment that replaces the inherited lazy-load path with its own visibility tracking.
 * Views are initialised and data loaded on every view creation. Three flags, isUserVisible,
 * isResumed and hasBeenShown, decide which callback runs: the first time the fragment is both
 * resumed and visible it gets onReVisible, later showings get onVisible, and hiding after a
 * showing gets onInvisible. onDestroyView resets every flag, so a recreated view starts over.
 */
package com.module.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.module.basemvp.callback.BaseView

abstract class LazyFocusFragment<P : BaseView> : FocusFragment<P>() {

    // 使用 ID 作为 key 避免重复查找
    private var viewCache19: MutableMap<Int, View> = mutableMapOf()

    override fun findView(id: Int): View? {
        return viewCache19.getOrPut(id) {
            view?.findViewById(id) ?: return@getOrPut return null
        }
    }

    override fun clearViewCache() {
        viewCache19.clear()
    }
    /**
     * 是否可见状态
     */
    private var isUserVisible = false

    /**
     * 标记是否处于 resume 状态
     */
    private var isResumed = false

    /**
     * 标记是否已初始化（首次可见）
     */
    private var hasBeenShown = false

    override fun onReVisible() {}

    override fun onVisible() {}

    override fun onUserInvisible() {}

    open fun onInvisible() {}

    override fun lazyLoad() {}

    // ==================== Fragment生命周期 ====================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // super has already run lazyLoad, which is empty here, so these two calls are what load
        // the view, and they do so on each recreation.
        loadData()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        dispatchVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isUserVisible = !hidden
        checkVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val parent = rootView?.parent as ViewGroup?
        parent?.removeView(rootView)
        // Nulling rootView forces onCreateView to inflate a fresh layout next time instead of
        // reusing the detached one.
        rootView = null
        viewCreated = false
        firstLoad = true
        hasBeenShown = false
        isUserVisible = false
        isResumed = false
        clearViewCache()
    }

    // ==================== ViewPager场景 ====================

    /**
     * ViewPager 中的可见性变化
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
        checkVisibility()
    }

    // ==================== 生命周期回调 ====================

    /**
     * 统一的可见性检查
     */
    private fun checkVisibility() {
        if (isUserVisible) {
            dispatchVisible()
        } else {
            dispatchInvisible()
        }
    }

    /**
     * 可见状态分发
     */
    private fun dispatchVisible() {
        // For example, after onResume with isUserVisible still false, nothing fires; a later
        // setUserVisibleHint(true) gives onReVisible, and a second showing gives onVisible.
        if (isUserVisible && isResumed) {
            if (!hasBeenShown) {
                onReVisible()
                hasBeenShown = true
            } else {
                onVisible()
            }
        }
    }

    /**
     * 不可见状态分发
     */
    private fun dispatchInvisible() {
        if (hasBeenShown && isResumed && !isUserVisible) {
            onInvisible()
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 检查是否正在显示
     */
    fun isShowingToUser(): Boolean = hasBeenShown && isResumed && isUserVisible
}
