/*
 * Dialog fragment that publishes its own lifecycle events into a BehaviorSubject so Rx streams can
 * be cut off at a chosen event. Every bind method returns a LifecycleTransformer that ends a
 * stream when the subject emits FragmentEvent.DETACH. Each lifecycle override pushes its event
 * after calling super. Views are cached by id in a map of its own, as in the superclass.
 */
package com.module.ui

import android.view.View
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.subjects.BehaviorSubject

/**
 * Dialog Fragment with Rx lifecycle binding
 */
open class LifecycleDialogFragment : BaseDialogFragment() {

    // 使用 ID 作为 key 避免重复查找
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findView(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id) ?: return@getOrPut return null
        }
    }

    /**
     * Nothing is emitted before onPause, so there are no create, start or resume events for
     * bindUntilEvent2 to wait on.
     */
    private val lifecycleSubject: BehaviorSubject<FragmentEvent> = BehaviorSubject.create()

    fun <T> bindUntilEvent2(event: FragmentEvent): LifecycleTransformer<T> {
        // The transformer completes the bound stream the first time the subject emits the given
        // event; if that event is never emitted, the stream is not cut off.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    fun <T> bindUntilDetach(): LifecycleTransformer<T> {
        return bindUntilEvent2(FragmentEvent.DETACH)
    }

    /** What the views' presenters bind their requests to (each presenter asks under its own name). */
    fun <T> bindLifecycle(): LifecycleTransformer<T> = bindUntilDetach()
    open fun <T> lifecycleProvider(): LifecycleTransformer<T> = bindUntilDetach()
    fun <T> lifecycleTransformer(): LifecycleTransformer<T> = bindUntilDetach()
    val lifecycleTransformer: LifecycleTransformer<*> get() = bindUntilDetach<Any>()

    override fun onPause() {
        super.onPause()
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
    }

    override fun onStop() {
        super.onStop()
        lifecycleSubject.onNext(FragmentEvent.STOP)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emitted after super, whose clearViewCache call has already cleared viewCache.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleSubject.onNext(FragmentEvent.DETACH)
    }

    override fun onDetach() {
        super.onDetach()
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
    }
}
