package com.live.channel.list

import com.common.utils.cache.CacheUtils
import com.core.layout.RxSchedulers
import com.live.bean.NotifyChannel
import com.live.channel.contract.NotifyContract.NotifyPresenter
import com.live.channel.contract.NotifyContract.NotifyView
import com.live.db.ReservationItem
import com.live.display.getChannelTitle
import com.live.epg.ChannelManager
import com.live.epg.EpgManager
import com.live.epg.LoadCallback
import com.live.epg.ResultCallback
import com.module.codeprop.SettingsStore
import com.module.event.HideContentFragmentEvent
import com.module.event.ShowLiveInfoBarEvent
import com.module.event.ToStartPlayEvent
import com.module.ui.BaseActivity
import com.module.util.PosterLoader
import com.rentarex.bean.ChannelEpg
import com.rentarex.bean.EpgProgram
import com.rentarex.result.Channel
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.disposeQuietly
import com.rentarex.rx.isListEmpty
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class ChannelEpgPresenter(
    private val activity: BaseActivity,
    private val view: NotifyView
) : ResultCallback<HashMap<String, ChannelEpg>>, LoadCallback, NotifyPresenter {

    private val className = javaClass.simpleName

    /**
     * Starts at -1, so the first call sorts unless the stored mode is also -1.
     */
    private var lastSort = -1

    private var countdownDisposable: Disposable? = null

    override fun onStart() {
        register()
    }

    override fun onStop3() {}

    fun loadChannelsBySort(i: Int) {
        val listH = ChannelManager.getColumnChannels(i)
        if (isListEmpty(listH)) return
        // The view gets its own copy rather than the manager's list.
        val arrayList = ArrayList<Channel>(listH!!.size)
        arrayList.addAll(listH)
        view.setNotifyChannels(arrayList)
    }

    fun loadNotifyChannels(channelList: ArrayList<Channel>) {
        if (isListEmpty(channelList)) return
        // If sortChannels returns never(), nothing reaches the view and the chain never completes.
        Observable.just(channelList)
            .flatMap { arrayList -> sortChannels(arrayList) }
            .flatMap { arrayList -> selectLastChannel(arrayList) }
            .compose(RxSchedulers.ioToMainAlt())
            .subscribe(
                { notifyChannel -> onNotifyChannel(notifyChannel) },
                { throwable -> logChannelsError(throwable) }
            )
    }

    private fun onNotifyChannel(notifyChannel: NotifyChannel) {
        // -1 means the last played code is not in the list.
        if (notifyChannel.playIndex == -1) {
            view.removeNotify(notifyChannel)
        } else {
            view.addNotify(notifyChannel)
        }
    }

    private fun logChannelsError(th: Throwable) {
        th.printStackTrace()
    }

    private fun sortChannels(arrayList: ArrayList<Channel>): io.reactivex.Observable<ArrayList<Channel>> {
        val iA = SettingsStore.getInt("last_sort")
        if (lastSort != iA) {
            // lastSort is only recorded while the manager is not initialized. After that, every
            // call whose stored mode differs from lastSort sorts again.
            if (!ChannelManager.isInitialized()) {
                lastSort = iA
            }
            // Mode 0 replaces the caller's list contents with all-column channels. Mode 1 sorts by
            // name ascending and mode 2 descending, both ignoring case. Any other mode keeps the
            // order but still emits.
            if (iA == 0) {
                arrayList.clear()
                arrayList.addAll(ChannelManager.getAllColumnChannels())
            } else if (iA == 1) {
                arrayList.sortWith(Comparator { o1, o2 -> compareNameAsc(o1, o2) })
            } else if (iA == 2) {
                arrayList.sortWith(Comparator { o1, o2 -> compareNameDesc(o1, o2) })
            }
            return Observable.just<ArrayList<Channel>>(arrayList)
        }
        // Same sort mode as last time: emit nothing
        return Observable.never<ArrayList<Channel>>()
    }

    private fun compareNameAsc(channel: Channel, channel2: Channel): Int {
        return channel.name.compareTo(channel2.name, ignoreCase = true)
    }

    private fun compareNameDesc(channel: Channel, channel2: Channel): Int {
        // Swapped operands give descending order.
        return channel2.name.compareTo(channel.name, ignoreCase = true)
    }

    private fun selectLastChannel(arrayList: ArrayList<Channel>): Observable<NotifyChannel> {
        if (isListEmpty(arrayList)) {
            return Observable.never<NotifyChannel>()
        }
        // With no stored code, the first channel's code is used, so index 0 is selected.
        val str = CacheUtils.getInstance().getValue(activity, "live_last_channel_code", arrayList[0].channelCode)
        return Observable.just(str)
            .map { mapped -> createNotifyChannel(arrayList, str, mapped) }
    }

    private fun createNotifyChannel(
        arrayList: ArrayList<Channel>,
        channelCode: String,
        mapped: String
    ): NotifyChannel {
        var i = 0
        var i2 = -1
        for (channel in arrayList) {
            val i3 = i + 1
            // Keeps the first match. The loop still runs to the end so every channel gets its
            // title and posters.
            if (i2 == -1 && channelCode == channel.channelCode) {
                i2 = i
            }
            channel.showChannelName = getChannelTitle(channel)
            PosterLoader.applyChannelPosters(channel)
            i = i3
        }
        return NotifyChannel(i2, arrayList)
    }

    fun register() {
        EpgManager.getInstance().addStatusListener(this)
    }

    fun unregister() {
        // Removes every status listener, not just this presenter.
        EpgManager.getInstance().clearStatusListeners()
    }

    override fun onResult(map: HashMap<String, ChannelEpg>) {
        loadCurrentEpg()
    }

    override fun onLoaded(reserve: ReservationItem) {
        view.onNotifyChanged(reserve)
    }

    // Counts down from 60 to 0 seconds, one tick per second
    fun startCountdown(str: String?, str2: String?) {
        // Cancelling first keeps only one countdown running.
        cancelCountdown()
        // The first tick comes after one second. take(61) yields ticks 0..60.
        countdownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
            .take(61)
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { updateCountdown(str, str2, it) },
                { throwable -> logCountdownError(throwable) }
            )
    }

    private fun updateCountdown(str: String?, str2: String?, l: Long) {
        // For example, tick 15 shows 45.
        view.scheduleNotify(60 - l, str, str2)
    }

    private fun logCountdownError(th: Throwable) {
        th.printStackTrace()
    }

    fun cancelCountdown() {
        val bVar = countdownDisposable
        if (bVar != null) {
            disposeQuietly(bVar)
        }
        // Cleared so a second cancel does nothing.
        countdownDisposable = null
    }

    fun reserveChannel(reserve: ReservationItem, z: Boolean) {
        if (ChannelManager.isCurrentChannel(reserve.channelCode)) {
            return
        }
        Observable.just(reserve.channelCode)
            .map { channelCode -> selectReservedChannel(channelCode) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { success -> onReserveCompleted(z, success) },
                { throwable -> logReserveError(throwable) }
            )
    }

    private fun selectReservedChannel(str: String): Boolean {
        val allChannels = ChannelManager.getColumnChannelsCopy(ChannelManager.getAllColumnId())
        if (isListEmpty(allChannels)) return false
        val groupListKeys = SettingsStore.getInt("last_sort", 0)
        // Sorts allChannels in place. The supplier hands back that same list.
        ChannelManager.sortChannels(groupListKeys, allChannels, FixedListSupplier(allChannels))
        val size = allChannels.size
        var r1 = -1
        // The first channel with a matching code wins.
        for (i in 0 until size) {
            if (allChannels[i].channelCode == str) {
                r1 = i
                break
            }
        }
        if (r1 == -1) return  false
        // The old list is backed up before it is replaced, and the index is set only after the new
        // list.
        ChannelManager.backupChannels()
        ChannelManager.setChannels(allChannels)
        ChannelManager.setCurrentIndex(r1)
        return true
    }

    class FixedListSupplier(private val list: List<Channel>) : () -> List<Channel> {
        override fun invoke(): List<Channel> {
            return list
        }
    }

    private fun onReserveCompleted(z: Boolean, result: Boolean) {
        if (!result) return
        EventBus.getDefault().post(ToStartPlayEvent("HomeLive"))
        // Hiding the content and showing the info bar happen only when z is true.
        if (z) {
            EventBus.getDefault().post(HideContentFragmentEvent())
            EventBus.getDefault().post(ShowLiveInfoBarEvent())
        }
        ChannelManager.setCurrentSecondary(ChannelManager.getAllColumnId())
        view.isAvailable()
    }

    private fun logReserveError(th: Throwable) {
        th.printStackTrace()
    }

    fun loadCurrentEpg() {
        if (!EpgManager.getInstance().isEnabled()) {
            // Removing before adding avoids a duplicate callback. onResult later calls this method
            // again.
            EpgManager.getInstance().removeCallback(this)
            EpgManager.getInstance().addCallback(this)
        } else {
            val jVarA = Observable.create<ArrayList<EpgProgram>> {
                emitCurrentEpg(it)
            }
            // Tied to the activity lifecycle, so the result is dropped once the activity ends.
            bindLifecycle(jVarA, activity.bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                    { programs -> showCurrentProgram(programs) },
                    { throwable -> logEpgError(throwable) }
                )
        }
    }

    private fun emitCurrentEpg(emitter: ObservableEmitter<ArrayList<EpgProgram>>) {
        val epgManager = EpgManager.getInstance()
        val channelU = ChannelManager.getSelectedChannel()
        // With no selected channel, a null code is passed.
        emitter.onNext(epgManager.getCurrentPrograms(channelU?.channelCode))
        emitter.onComplete()
    }

    private fun showCurrentProgram(programs: ArrayList<EpgProgram>) {
        if (isListEmpty(programs)) {
            return
        }
        // Only the first program is shown. A null name becomes "" and the time reads as
        // start-stop.
        var programName = programs[0].programName
        if (programName == null) {
            programName = ""
        }
        view.showNotifyMessage(
            programName,
            programs[0].start + "-" + programs[0].stop
        )
    }

    private fun logEpgError(th: Throwable) {
        th.printStackTrace()
    }


}
