/*
 * Runs a repeating timer that, every delay seconds, calls subscribe and hands its string to the
 * callback on the schedulers from RxSchedulers. TimerObserver writes the subscription into the
 * owning RxTimer so that cancel can stop it.
 */
package com.player.playback

import com.common.utils.log.LogUtil
import com.core.layout.RxSchedulers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RxTimer {
    private val tag: String = "RxTimerUtil"
    private var disposable: Disposable? = null
    /**
     * The first tick comes after one full delay, not at once; an exception thrown by subscribe
     * ends the stream and reaches the empty onError.
     */
    fun startTimer(delay: Long, subscribe: () -> String, timerResult: Callback2?) {
        Observable.interval(
            delay,
            TimeUnit.SECONDS
        )
            .map { subscribe() }
            .compose(RxSchedulers.applySchedulers())
            .subscribe(TimerObserver(this,timerResult))
    }

    /**
     * Calling this again after a cancel only clears the already-null field.
     */
    fun cancel() {
        if (disposable != null && !disposable!!.isDisposed()) {
            disposable!!.dispose()
            LogUtil.debug(tag, "cancel")
        }
        disposable = null
    }

    interface Callback2 {
        fun onResult(programData: String?)
    }

    private class TimerObserver(
        disposable: RxTimer,
        private val callback: Callback2?
    ) : Observer<String> {
        private val disposable: RxTimer = disposable

        /**
         * Stores the Disposable where cancel reads it; a later startTimer call replaces it.
         */
        override fun onSubscribe(disposable: Disposable) {
            this.disposable.disposable = disposable
        }

        override fun onNext(programData: String) {
            if (callback != null) {
                callback.onResult(programData)
            }
        }

        override fun onError(e: Throwable) {
            // errors are ignored
        }

        override fun onComplete() {
        }
    }
}
