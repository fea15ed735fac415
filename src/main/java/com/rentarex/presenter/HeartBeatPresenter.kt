/*
 * Runs a repeating heartbeat request and applies each reply to the user session. startHeartbeat
 * first stops the previous schedule. It then takes the period from the cached
 * heartbeat_cache_time, given in minutes, and fires heartBeat on every tick of an Rx interval. The
 * nested observer stores a disposable in the presenter, which lets the next start or a listed
 * error code stop the schedule. Replies update the token and sync time in UserSessionManager, and
 * failures go to the view as a code.
 */
package com.rentarex.presenter

import com.common.utils.cache.CacheUtils
import com.rentarex.AppInitializer
import com.rentarex.api2.PortalHelper
import com.rentarex.cdn.UserSessionManager
import com.rentarex.converterFactory.bean.ResultException
import com.rentarex.observer.BaseObserver
import com.rentarex.result.HeartBeatResult
import com.rentarex.rx.isResultException
import com.rentarex.rx.isStringEmpty
import com.rentarex.view.HeartBeatView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

class HeartBeatPresenter(view: HeartBeatView) : ValueHolder<HeartBeatView>(view) {

    /*心跳过期时间-->单位：秒*/
    private var interval = (2 * 60 * 60).toLong()
    private val tag = javaClass.simpleName
    /*用于取消订阅*/
    private var disposable: Disposable? = null

    fun startHeartbeat(immediately: Boolean = false) {
        // Stops the schedule recorded by the previous observer before a new one is started.
        disposable?.dispose()
        val expire = (CacheUtils
            .getValue(AppInitializer.AppContext.get(), "heartbeat_cache_time", 0) as Number).toInt()
        if (0 != expire) {
            // 心跳续时间--分钟转换为秒
            interval = expire * 60L
        }
        // With immediately the first tick fires at once, otherwise only after one full period.
        io.reactivex.Observable.interval(
            if (immediately) {
                0L
            } else {
                interval
            }, interval, TimeUnit.SECONDS
        )
            .takeUntil(Predicate {
                // takeUntil completes after emitting the matching item, so an immediate start
                // sends a single request at tick 0 and ends. A delayed start keeps ticking until
                // it is disposed or a request fails, since an error ends the whole chain.
                if (it == 0L && immediately) {
                    return@Predicate true
                }
                return@Predicate false
            })
            .flatMap {
                return@flatMap PortalHelper.get().heartBeat()
            }
            .subscribe(HeartBeatObserver(this))
    }

    class HeartBeatObserver internal constructor(private val presenter: HeartBeatPresenter) : BaseObserver<HeartBeatResult>() {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            presenter.disposable = disposable
        }

        override fun onNext(result: HeartBeatResult) {
            super.onNext(result)
            // setLoggedIn(false) runs on every reply; the token and sync time change only when a
            // userToken is present and not empty by isStringEmpty.
            UserSessionManager.setLoggedIn(false)
            if (null != result.data && null != result.data!!.userToken && !isStringEmpty(
                    result.data!!.userToken!!
                )
            ) {
                UserSessionManager.setUserToken(result.data!!.userToken!!)
                // availableTime is multiplied by 1000 and added to the current millisecond clock,
                // so 600 gives now plus 600000 ms; zero or negative values leave the sync time
                // unchanged.
                if (result.data!!.availableTime > 0) {
                    UserSessionManager.setLastSyncTime(System.currentTimeMillis() + result.data!!.availableTime * 1000)
                }
            }
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            if (isResultException(error)) {
                val errorCode = (error as ResultException).returnCode
                presenter.getValue().onHeartBeatError(errorCode)
                // Only these return codes call setLoggedIn(true) and dispose the subscription; any
                // other ResultException code is only reported to the view.
                if (listOf(
                        "aaa100027",
                        "aaa100028",
                        "aaa100029",
                        "aaa100030",
                        "aaa100083"
                    )
                        .contains(errorCode)
                ) {
                    UserSessionManager.setLoggedIn(true)
                    disposable?.dispose()
                }
            } else {
                // Errors that are not a ResultException reach the view with an empty code.
                presenter.getValue().onHeartBeatError("")
            }
        }
    }
}
