/*
 * Base RxJava observer that keeps the subscription's Disposable. At subscribe time it can post
 * UserTokenInvalidEvent and cancel the subscription. onNext and onComplete do nothing, and errors
 * are only printed.
 */
package com.rentarex.observer

import com.rentarex.bean.UserTokenInvalidEvent
import com.rentarex.cdn.UserSessionManager
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

open class BaseObserver<T> : Observer<T> {
    var disposable: Disposable? = null
        protected set

    override fun onNext(t: T) {
    }

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        disposable = d
        // For example, with lastSyncTime 1000 and the clock at 2000, the event is posted and the
        // subscription is disposed. A value of 0 skips the check.
        if (UserSessionManager.getLastSyncTime() != 0L && UserSessionManager.getLastSyncTime() <= System.currentTimeMillis()) {
            EventBus.getDefault().post(UserTokenInvalidEvent())
            d.dispose()
        }
    }

    override fun onError(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(throwable: Throwable) {
        try {
            throwable.printStackTrace()
        } catch (e: Throwable) {
        }

    }
}
