/*
 * Schedules a single notice for the first reservation from EpgManager.getNotifyReserves.
 * schedule() drops any earlier subscription, emits the reserve list once, and delays its first
 * item until that item's date and start time. The delayed item goes through
 * RxSchedulers.ioToMain(), is marked notified, and is passed to the stored callback. The callback
 * and disposable are shared singleton state. setCallback schedules only once ChannelManager
 * reports cached channels.
 */
package com.live.epg

import com.common.utils.device.DateUtils
import com.core.layout.RxSchedulers
import com.live.db.ReservationItem
import com.rentarex.rx.disposeQuietly
import com.rentarex.rx.isListEmpty
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object ReserveNotifier {

    private val tag = ReserveNotifier::class.java.simpleName
    private var callback: LoadCallback? = null
    private var disposable: Disposable? = null

    fun setCallback(callback: LoadCallback) {
        this.callback = callback
        // Without cached channels nothing is scheduled here, so a separate schedule() call is
        // needed.
        if (ChannelManager.hasCachedChannels()) {
            schedule()
        }
    }

    fun clearCallback() {
        callback = null
    }

    fun schedule() {
        // Disposing first keeps at most one pending delay, so rescheduling replaces an earlier
        // notice instead of adding a second one.
        disposeSubscription()
        val observable = Observable.create { emitter: ObservableEmitter<ArrayList<ReservationItem>?> ->
            emitReserves(emitter)
        }
        disposable = observable.flatMap { list: ArrayList<ReservationItem>? -> delayFirstItem(list) }
            .compose(RxSchedulers.ioToMain())
            .subscribe({ notifyFirstReserve(it) }, { logError(it) })
    }

    fun emitReserves(emitter: ObservableEmitter<ArrayList<ReservationItem>?>) {
        emitter.onNext(EpgManager.instance.getNotifyReserves())
        emitter.onComplete()
    }

    // Emits only the first reservation, delayed until its start time.
    fun delayFirstItem(list: ArrayList<ReservationItem>?): ObservableSource<ArrayList<ReservationItem>?> {
        // Null or empty input still emits one empty list, which notifyFirstReserve then ignores.
        if (isListEmpty(list)) {
            return Observable.just(ArrayList())
        }
        val filtered = ArrayList<ReservationItem>()
        filtered.add(list!![0])
        val diff =
            DateUtils.parseToMillis(list[0]!!.date + " " + list[0]!!.startTime, "yyyy-MM-dd HH:mm") -
                    System.currentTimeMillis()
        // Integer division truncates: a start 90500 ms ahead waits 90 seconds, and past starts
        // clamp to 0 and emit at once.
        var seconds = diff / 1000
        if (seconds <= 0) {
            seconds = 0L
        }
        return Observable.just(filtered).delay(seconds, TimeUnit.SECONDS)
    }

    fun notifyFirstReserve(list: ArrayList<ReservationItem>?) {
        if (isListEmpty(list)) {
            return
        }
        list!![0]!!.isNotified = 1
        EpgManager.instance.markNotified(list[0])
        if (callback != null) {
            callback!!.onLoaded(list[0])
        }
    }

    fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun disposeSubscription() {
        if (disposable != null) {
            disposeQuietly(disposable!!)
        }
        disposable = null
    }
}
