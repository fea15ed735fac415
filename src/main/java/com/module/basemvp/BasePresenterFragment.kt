/*
 * Base fragment that ties a presenter of type P to the lazy-loading fragment lifecycle: loadData
 * creates the presenter once through createPresenter and starts it, and onDestroy stops it if it
 * was ever created. The root view is inflated from getLayoutId only when none is held. Found views
 * are cached by id until the view is destroyed. When useEventBus returns true, the fragment is
 * registered with the default EventBus in onViewCreated and unregistered in onDestroy.
 */
package com.module.basemvp

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.module.basemvp.callback.BaseView
import com.module.ui.LazyFragment
import com.module.util.AnimationHelper
import org.greenrobot.eventbus.EventBus

abstract class BasePresenterFragment<P : BaseView> : LazyFragment() {

    // 使用 ID 作为 key 避免重复查找
    private var presenterViewCache: MutableMap<Int, View> = mutableMapOf()

    private val logTag= javaClass.simpleName

    // 动画辅助类
    protected val focusAnimator = AnimationHelper()

    /**
     * Stays uninitialised until loadData first runs, so code that may run earlier, such as
     * onDestroy, must check hasPresenter before touching it.
     */
    lateinit var presenter: P

    protected var rootView: View? = null

    lateinit var mActivity: Activity

    override fun findView(id: Int): View? {
        // When nothing is found, the inner return makes findView itself return null, so misses are
        // never cached and are looked up again on the next call; hits stay cached until
        // clearViewCache.
        return presenterViewCache.getOrPut(id) {
            view?.findViewById(id) ?: return@getOrPut return null
        }
    }

    override fun clearViewCache() {
        presenterViewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mActivity is assigned only here, so reading it before onAttach throws for an
        // uninitialised lateinit.
        mActivity = activity!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // An existing rootView is returned again instead of inflating a new one; getLayoutId
        // supplies the layout resource to inflate.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEventBus()
    }

    /** Whether this fragment subscribes to EventBus events (default: no). */
    open fun useEventBus(): Boolean = false
    private fun registerEventBus() {
        // useEventBus must return the same value here and in onDestroy, or registration and
        // unregistration stop matching.
        if(useEventBus()){
            if(!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this)
        }
    }

    override fun loadData() {
        if (!hasPresenter()) {
            // The presenter is created once per fragment instance and kept across view
            // recreations, while onStart runs on every loadData call.
            presenter = createPresenter()
        }
        presenter.onStart()
    }

    override fun onDestroy() {
        if(useEventBus()){
            if(EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this)
        }
        if (hasPresenter()) {
            presenter.onStop3()
        }
        super.onDestroy()
    }
    abstract fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean
    /** The layout to inflate. */
    open fun getLayoutId(): Int = 0
    abstract fun createPresenter(): P
    fun hasPresenter(): Boolean = this::presenter.isInitialized
}
