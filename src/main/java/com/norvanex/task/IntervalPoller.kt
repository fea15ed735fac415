/*
 * Calls a PollCallback on a fixed timer until stopped, using one shared instance. startPolling
 * builds an Rx interval in seconds on RxSchedulers' schedulers. It subscribes a PollObserver,
 * which stores its Disposable in the poller so stop can cancel it.
 */
package com.norvanex.task

import com.core.layout.RxSchedulers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class IntervalPoller private constructor(){
    interface PollCallback {
        fun onPoll()

    }

     class PollObserver(
        private val poller: IntervalPoller,
        private val callback: PollCallback?
    ) : Observer<Long>{
        override fun onSubscribe(disposable: Disposable) {
            // Each startPolling call replaces this, so stop cancels only the latest timer while
            // earlier ones keep ticking.
            poller.disposable = disposable

        }

         override fun onNext(t: Long) {
             onTick(t)
         }

         override fun onError(e: Throwable) {}

        override fun onComplete() {}

        /**
         * The tick count is ignored, and a null callback makes each tick do nothing.
         */
        fun onTick(tick: Long) {
            if (callback == null) return
            callback.onPoll()
        }
    }
    private var disposable: Disposable? = null
    private val className=javaClass.simpleName
    fun startPolling(initialDelay: Long, period: Long, callback: PollCallback?) {
        // For example, initialDelay 5 and period 30 call onPoll after 5 seconds, then every 30
        // seconds. With safeSubscribe, a callback that throws ends the timer through onError,
        // which ignores the error.
        Observable.interval(initialDelay, period, TimeUnit.SECONDS)
            .compose(RxSchedulers.scheduler())
            .safeSubscribe(PollObserver(this, callback))
    }

    fun stop() {
        val d = disposable
        if (d != null && !d.isDisposed) {
            d.dispose()
        }
    }

    companion object {
        val instance: IntervalPoller by lazy { IntervalPoller() }
    }
}
