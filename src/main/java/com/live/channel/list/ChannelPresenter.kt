/*
 * Drives the reservation screen: it loads reservation dates and a day's reservations from
 * EpgManager, lets a click either toggle a reservation or switch playback to its channel, and
 * deletes a day's reservations. Each action is an Observable of one item or a list, whose map
 * steps call EpgManager or ChannelManager and whose subscriber hands the result to the view or
 * posts EventBus events. Clicks record changes in the in-memory reserveList, and
 * removeMarkedReserves later sends those pending entries to EpgManager.removeReserve.
 * loadDayReserves re-applies their flags to freshly loaded rows, and the Rx steps that touch the
 * list lock on the list itself.
 */
package com.live.channel.list

import com.core.layout.RxSchedulers
import com.live.bean.ReserveDate
import com.live.channel.contract.ReserveContract
import com.live.db.ReservationItem
import com.live.epg.ChannelManager
import com.live.epg.EpgManager
import com.live.ui.match.ReserveFragment
import com.module.basemvp.BasePresenterFragment
import com.module.codeprop.SettingsStore
import com.module.event.HideContentFragmentEvent
import com.module.event.ToStartPlayEvent
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

class ChannelPresenter(
    private val fragment: BasePresenterFragment<ReserveContract.ReservePresenter>,
    private val view: ReserveContract.ReserveView
) : ReserveContract.ReservePresenter {

    private val tag = this.javaClass.simpleName

    //预约操作列表
    private val reserveList = arrayListOf<ReservationItem>()

    /**
     * Each start triggers a fresh load of the reservation dates.
     */
    override fun onStart() {
        loadReserves()
    }

    override fun onStop() {}

    //----------------------------------------------------------------------------------------------
    //加載预约
    override fun loadReserves() {
        // The timestamp is taken when loadReserves is called, not when the map step runs, and goes
        // to EpgManager.buildReserveDates. An error only prints a stack trace and leaves the view
        // unchanged.
        Observable.just(System.currentTimeMillis())
                .map { time: Long ->
                    buildReserveDates(time)
                }
                .compose(RxSchedulers.ioToMain())
                .subscribe({ dates: ArrayList<ReserveDate> ->
                    showReserveDates(dates)
                },
                        { throwable: Throwable ->
                            printError(throwable)
                        })
    }

    private fun buildReserveDates(nowTime: Long): ArrayList<ReserveDate> {
        return EpgManager.buildReserveDates(nowTime)
    }

    private fun showReserveDates(dates: ArrayList<ReserveDate>) {
        view.setReserveDates(dates)
    }

    private fun printError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    //----------------------------------------------------------------------------------------------
    override fun loadDayReserves(date: String?) {
        // An empty date returns before any query is made.
        if (isStringEmpty(date)) {
            return
        }
        // The query and the flag update both run in the chain, so view.setReserveList receives
        // rows that already carry the pending flags.
        Observable.just(date)
                .map { date: String ->
                    findDayReserves(date)
                }
                .map { reserves: ArrayList<ReservationItem> ->
                    updateReserveFlags(reserves)
                }
                .compose(RxSchedulers.ioToMain())
                .subscribe({ reserveList: ArrayList<ReservationItem> ->
                    showDayReserves(reserveList)
                },
                        { throwable: Throwable ->
                            printSearchError(throwable)
                        })
    }

    private fun findDayReserves(date: String): ArrayList<ReservationItem> {
        return EpgManager.getReservesByDate(date)
    }

    /**
     * Rows already pending in reserveList get the same flags an add sets, so a reloaded list still
     * shows changes that removeMarkedReserves has not yet flushed.
     */
    private fun updateReserveFlags(reserves: ArrayList<ReservationItem>): ArrayList<ReservationItem> {
        // Rows are changed in place and the same list is returned.
        reserves.forEach { reservationItem ->
            if (isReserved(reservationItem)) {
                reservationItem.isRestore = 0
                reservationItem.isReserve = false
            }
        }
        return reserves
    }

    private fun showDayReserves(reserveList: ArrayList<ReservationItem>) {
        view.setReserveList(reserveList)
    }

    private fun printSearchError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    //----------------------------------------------------------------------------------------------
    override fun onReserveClicked(item: ReservationItem?) {
        if (item == null) {
            return
        }
        // A playing row switches playback instead of toggling. If its channel is already current
        // nothing happens, otherwise startPlaying looks for it.
        if (item.isPlaying) {//播放
            //判断是否属于当前频道
            if (ChannelManager.isCurrentChannel(item.channelCode)) {
                return
            }
            startPlaying(item)
            return
        }
        // Any other row has its pending state flipped and is then persisted before
        // view.refreshReserveList. For example, a first click adds the row with restore 0, and a
        // second click on a matching row removes it and sets restore 1.
        Observable.just(item)
                .map {
                    toggleReserveRecord(item, it)
                }
                .map {
                    saveReserveRecord(item, it)
                }
                .compose(RxSchedulers.ioToMain())
                .subscribe({ reservationItem ->
                    refreshView(reservationItem)
                },
                        { throwable: Throwable ->
                            printReserveError(throwable)
                        })
    }

    /**
     * Flips the pending state. A matching entry is removed and the row gets restore 1 and
     * isReserve true. Otherwise the row is added with restore 0 and isReserve false. When called
     * from onReserveClicked, both arguments are the same object.
     */
    private fun toggleReserveRecord(reservation: ReservationItem, item: ReservationItem): ReservationItem {
        //保存到预约列表
        synchronized(reserveList) {
        if (isReserved(reservation)) {//删除
            reserveList.remove(reservation)
            //还原原先行的数据
            reservation.isRestore = 1
            reservation.isReserve = true
        } else {//添加
            reserveList.add(reservation)
            //保存原先行的数据
            reservation.isRestore = 0
            reservation.isReserve = false
        }
        }
        return item
    }

    /**
     * Passes the row, with the flags toggleReserveRecord just set, to EpgManager.restoreReserve
     * and returns the second argument unchanged for the subscriber.
     */
    private fun saveReserveRecord(reservation: ReservationItem, item: ReservationItem): ReservationItem {
        EpgManager.restoreReserve(reservation)
        return item
    }

    private fun refreshView(reservationItem: ReservationItem) {
        view.refreshReserveList()
    }

    private fun printReserveError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Scans every pending entry without stopping at the first hit. A row loaded again with the
     * same channelCode, content, date and time matches an entry stored from an earlier object. An
     * empty list yields false.
     */
    private fun isReserved(item: ReservationItem): Boolean {
        var isReserve = false
        synchronized(reserveList) {
        val iterator = reserveList.iterator()
        while (iterator.hasNext()) {
            val reserve = iterator.next()
            if (reserve.channelCode == item.channelCode
                    && reserve.content == item.content
                    && reserve.date == item.date
                    && reserve.time == item.time) {
                isReserve = true
            }
        }
        }
        return isReserve
    }

    private fun startPlaying(item: ReservationItem) {
        Observable.just(item.channelCode)
                .map { channelCode: String ->
                    selectChannel(channelCode)
                }
                .compose(RxSchedulers.ioToMain())
                .subscribe({ available: Boolean ->
                    postStartPlay(available)
                },
                        { throwable: Throwable ->
                            printPlayError(throwable)
                        })
    }

    /**
     * Takes a copy of the channels of all columns, sorts it by the saved last_sort setting (0 if
     * unset) and finds the position of the first channel whose code matches. For columns [A, B, C]
     * and code B, flag is 0 at A and becomes 1, then B matches and index is 1. With no columns or
     * no match it returns false and leaves ChannelManager untouched.
     */
    private fun selectChannel(channelCode: String): Boolean {
        //查找预约对应的频道，并开始播放
        val columns = ChannelManager.getColumnChannelsCopy(ChannelManager.getAllColumnId())
        if (isListEmpty(columns)) {
            return false
        }
        ChannelManager.sortChannels(SettingsStore.getInt("last_sort", 0), columns) {
            columns
        }
        val iterator = columns.iterator()
        var index: Int = -1
        var flag = 0
        while (iterator.hasNext()) {
            val channel = iterator.next()
            if (channel.channelCode == channelCode) {
                index = flag
                break
            } else {
                flag++
            }
        }
        // An index of -1 means the loop ended without a match. Past this check the current
        // channels are backed up before the sorted copy and the found index are installed, so the
        // backup holds the set from before the switch.
        if (index == -1) {//未找到
            return false
        }
        //设置备份恢复
        ChannelManager.backupChannels()
        //设置频道
        ChannelManager.setChannels(columns)
        //设置序号
        ChannelManager.setCurrentIndex(index)
        return true
    }

    /**
     * Both events are posted only when the channel was selected. The fragment must be a
     * ReserveFragment, or the cast throws.
     */
    private fun postStartPlay(available: Boolean) {
        if (!available) return
        EventBus.getDefault().post(HideContentFragmentEvent())

        //开始播放
        EventBus.getDefault().post(ToStartPlayEvent((fragment as ReserveFragment).source))
    }

    private fun printPlayError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    //----------------------------------------------------------------------------------------------
    override fun removeMarkedReserves() {
        // Each pending reservation is passed to EpgManager.removeReserve. The passed entries are
        // removed from the list only on completion, so an error leaves the entries in place. An
        // empty list completes at once and removes nothing.
        val pending = synchronized(reserveList) { ArrayList(reserveList) }
        // The snapshot is iterated outside the lock, so clicks made while the removal runs do not
        // change what is sent to EpgManager.removeReserve.
        Observable.fromIterable(pending)
                .map { reservation: ReservationItem ->
                    removeReserve(reservation)
                }
                .compose(RxSchedulers.ioToMain())
                .subscribe({ reservation: ReservationItem ->
                    onReserveRemoved(reservation)
                },
                        { throwable: Throwable ->
                            printReleaseError(throwable)
                        },
                        {
                            // Only the snapshot's entries are removed. Rows toggled while the
                            // removal ran stay queued for the next call.
                            synchronized(reserveList) { reserveList.removeAll(pending) }
                        })
    }

    private fun removeReserve(reservation: ReservationItem): ReservationItem {
        EpgManager.removeReserve(reservation)
        return reservation
    }

    private fun onReserveRemoved(reservation: ReservationItem?) {

    }

    private fun printReleaseError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Empties the pending list without calling EpgManager, so queued toggles are dropped rather
     * than flushed.
     */
    private fun clearPendingReserves() {
        reserveList.clear()
    }

    //----------------------------------------------------------------------------------------------

    override fun clearReserves(date: String?) {
        if (isStringEmpty(date)) {
            return
        }
        // The Boolean from EpgManager.deleteReservesByDate is passed unchanged to
        // onDayReservesDeleted. An error only prints a stack trace.
        Observable.just(date!!)
                .map { date: String ->
                    deleteDayReserves(date)
                }
                .compose(RxSchedulers.ioToMain())
                .subscribe({ deleted: Boolean ->
                    onDayReservesDeleted(deleted)
                },
                        { throwable: Throwable ->
                            printClearError(throwable)
                        })
    }

    private fun deleteDayReserves(date: String): Boolean {
        return EpgManager.deleteReservesByDate(date)
    }

    private fun onDayReservesDeleted(deleted: Boolean) {
        // The view is told only when the day's reservations were deleted.
        if (deleted) {
            view.onDayCleared()
        }
    }

    private fun printClearError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
