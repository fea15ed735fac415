/*
 * Fragment base that defers initViews and loadData until the view exists and the user-visible hint
 * is true. It runs them once and then calls onReVisible on later visible hints.
 */
package com.module.ui

import android.os.Bundle
import android.view.View
import com.trello.rxlifecycle3.components.support.RxFragment

abstract class LazyFragment : RxFragment() {

    // 使用 ID 作为 key 避免重复查找
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    protected var viewCreated = false

    fun isViewCreated(): Boolean = viewCreated
    /**
     * Goes false after the first load and is never set back in this class, so later views of the
     * same instance skip initViews and loadData unless a subclass resets it.
     */
    protected var firstLoad = true

    open fun findView(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id) ?: return@getOrPut return null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        lazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            lazyLoad()
        } else {
            onUserInvisible()
        }
    }

    protected open fun onUserInvisible() {}

    protected open fun lazyLoad() {
        // Both onViewCreated and a true visible hint call this method, so whichever comes second
        // finds both conditions met; userVisibleHint defaults to true outside a pager.
        if (viewCreated && userVisibleHint) {
            if (firstLoad) {
                initViews()
                loadData()
                firstLoad = false
            } else {
                onReVisible()
            }
        }
    }

    protected abstract fun onReVisible()

    abstract fun initViews()
    abstract fun loadData()

    /** Hooks some fragments fill in; this class calls neither. */
    open fun initData() {}
    open fun onVisible() {}

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
        clearViewCache()
    }
}
