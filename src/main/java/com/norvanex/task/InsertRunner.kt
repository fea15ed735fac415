/*
 * Runs work through Rx pipelines on the schedulers from RxSchedulers, using one shared instance.
 * execute subscribes a caller's source and forwards each item to a consumer. insertWithCallback
 * emits a single "insert" item and completes, and InsertObserver turns that item into a callback.
 * Only the Disposable from insertWithCallback is kept, so dispose never cancels an execute
 * subscription.
 */
package com.norvanex.task

import com.core.layout.RxSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class InsertRunner private constructor() {

    interface InsertCallback {
        fun onInserted()
    }

    class InsertObserver(
        private val runner: InsertRunner,
        private val callback: InsertCallback?
    ) : Observer<String> {

        /**
         * Errors are dropped, so a failed pipeline never calls onInserted.
         */
        override fun onError(e: Throwable) {}

        override fun onComplete() {}

        override fun onSubscribe(d: Disposable) {
            // This overwrites any earlier Disposable, so dispose can cancel only the latest
            // insert.
            runner.disposable = d
        }

        override fun onNext(t: String) {
            val b = runner.disposable
            // The callback is skipped when dispose ran before the item arrived or when no callback
            // was given.
            if (b != null && !b.isDisposed && callback != null) {
                callback.onInserted()
            }
        }
    }
    private val className=javaClass.simpleName
    private var disposable: Disposable? = null

    fun <T> execute(
        source: ObservableOnSubscribe<T>,
        onNextConsumer: Consumer<T>
    ) {
        // Errors are printed rather than rethrown, and the returned Disposable is not kept.
        Observable.create(source)
            .compose(RxSchedulers.scheduler())
            .subscribe({ t -> onNextConsumer.accept(t) }, { e -> e.printStackTrace() })
    }

    fun insertWithCallback(callback: InsertCallback?) {
        Observable.create<String> { e ->
            e.onNext("insert")
            e.onComplete()
        }
            .compose(RxSchedulers.scheduler())
            .subscribe(InsertObserver(this, callback))
    }

    /**
     * Does nothing when no insert has been subscribed yet or when it is already disposed.
     */
    fun dispose() {
        val current = disposable
        if (current != null && !current.isDisposed) {
            current.dispose()
        }
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so all callers share one instance.
         */
        val instance: InsertRunner by lazy { InsertRunner() }
    }
}
