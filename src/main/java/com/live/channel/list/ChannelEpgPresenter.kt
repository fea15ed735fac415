/*
 * Loads a column's channels for the view, re-sorts a given list by the stored "last_sort" mode,
 * and works out the index of the last played channel so the view can show the list either from the
 * top or at that channel. It also shows the selected channel's current EPG program and runs a
 * 60-second reservation countdown. When a reservation fires, it rebuilds the all-column list and
 * switches playback to the reserved channel. onStart registers the presenter as an EPG status
 * listener. lastSort and countdownDisposable are the only state kept between calls.
 */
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
     * Holds the last sort mode recorded by sortChannels; it starts at -1 so that the first
     * comparison is made against no recorded mode.
     */
    private var lastSort = -1

    /**
     * Holds the running countdown subscription so that cancelCountdown can dispose it; it is null
     * when no countdown runs.
     */
    private var countdownDisposable: Disposable? = null

    override fun onStart() {
        register()
    }

    override fun onStop3() {}

    /**
     * Gives the view its own copy of the column list, so later changes to the copy do not touch
     * ChannelManager's list; an empty or null column leaves the view unchanged.
     */
    fun loadChannelsBySort(columnId: Int) {
        val columnChannels = ChannelManager.getColumnChannels(columnId)
        if (isListEmpty(columnChannels)) return
        val channelsCopy = ArrayList<Channel>(columnChannels!!.size)
        channelsCopy.addAll(columnChannels)
        view.setNotifyChannels(channelsCopy)
    }

    /**
     * Runs in order: sort, then resolve the last played channel, then deliver on the main side; if
     * sortChannels returns never, the chain stays open and nothing reaches the view.
     */
    fun loadNotifyChannels(channelList: ArrayList<Channel>) {
        if (isListEmpty(channelList)) return
        Observable.just(channelList)
            .flatMap { channels -> sortChannels(channels) }
            .flatMap { channels -> selectLastChannel(channels) }
            .compose(RxSchedulers.ioToMainAlt())
            .subscribe(
                { notifyChannel -> onNotifyChannel(notifyChannel) },
                { throwable -> logChannelsError(throwable) }
            )
    }

    private fun onNotifyChannel(notifyChannel: NotifyChannel) {
        // A playIndex of -1 means the cached last channel code matched no channel in the list.
        if (notifyChannel.playIndex == -1) {
            view.showChannelsAtTop(notifyChannel)
        } else {
            view.showChannelsAtLastPlayed(notifyChannel)
        }
    }

    private fun logChannelsError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun sortChannels(channels: ArrayList<Channel>): Observable<ArrayList<Channel>> {
        // Mode 0 replaces the list's contents with all-column channels, mode 1 sorts by name
        // ascending and mode 2 sorts by name descending; any other mode keeps the order. All modes
        // change the caller's list in place.
        val sortMode = SettingsStore.getInt("last_sort")
        if (lastSort != sortMode) {
            // lastSort is recorded only while ChannelManager reports it is not initialized;
            // otherwise the same mode passes this check again on the next call.
            if (!ChannelManager.isInitialized()) {
                lastSort = sortMode
            }
            if (sortMode == 0) {
                channels.clear()
                channels.addAll(ChannelManager.getAllColumnChannels())
            } else if (sortMode == 1) {
                channels.sortWith(Comparator { o1, o2 -> compareNameAsc(o1, o2) })
            } else if (sortMode == 2) {
                channels.sortWith(Comparator { o1, o2 -> compareNameDesc(o1, o2) })
            }
            return Observable.just<ArrayList<Channel>>(channels)
        }
        // Same sort mode as last time: emit nothing
        return Observable.never<ArrayList<Channel>>()
    }

    /**
     * The comparison ignores case, so "abc" vs "ABD" is negative and "abc" comes first;
     * compareNameDesc swaps the arguments to reverse the order.
     */
    private fun compareNameAsc(first: Channel, second: Channel): Int {
        return first.name.compareTo(second.name, ignoreCase = true)
    }

    private fun compareNameDesc(first: Channel, second: Channel): Int {
        return second.name.compareTo(first.name, ignoreCase = true)
    }

    private fun selectLastChannel(channels: ArrayList<Channel>): Observable<NotifyChannel> {
        if (isListEmpty(channels)) {
            return Observable.never<NotifyChannel>()
        }
        // Defaults to the first channel's code when nothing is cached, which makes playIndex 0
        // unless an earlier channel has the same code.
        val lastChannelCode = CacheUtils.getInstance().getValue(activity, "live_last_channel_code", channels[0].channelCode)
        return Observable.just(lastChannelCode)
            .map { mapped -> createNotifyChannel(channels, lastChannelCode, mapped) }
    }

    private fun createNotifyChannel(
        channels: ArrayList<Channel>,
        channelCode: String,
        mapped: String
    ): NotifyChannel {
        // Records only the first matching index but still visits every channel to set its display
        // title and posters; with codes [A, B, B] and code B, playIndex is 1.
        var index = 0
        var playIndex = -1
        for (channel in channels) {
            val nextIndex = index + 1
            if (playIndex == -1 && channelCode == channel.channelCode) {
                playIndex = index
            }
            channel.showChannelName = getChannelTitle(channel)
            PosterLoader.applyChannelPosters(channel)
            index = nextIndex
        }
        return NotifyChannel(playIndex, channels)
    }

    fun register() {
        EpgManager.getInstance().addStatusListener(this)
    }

    fun unregister() {
        // Clears every status listener on EpgManager, not only this presenter.
        EpgManager.getInstance().clearStatusListeners()
    }

    /**
     * Any EPG result triggers a refresh of the current program; the map itself is not read.
     */
    override fun onResult(map: HashMap<String, ChannelEpg>) {
        loadCurrentEpg()
    }

    override fun onLoaded(reserve: ReservationItem) {
        view.showReserveDialog(reserve)
    }

    // Counts down from 60 to 0 seconds, one tick per second
    fun startCountdown(name: String?, content: String?) {
        // Cancelling first keeps at most one countdown subscription in this presenter.
        cancelCountdown()
        // The first tick arrives after one second with value 0, and take(61) keeps ticks 0 to 60,
        // so the view sees 60 down to 0 and the last update comes about 61 seconds after the
        // start.
        countdownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
            .take(61)
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { updateCountdown(name, content, it) },
                { throwable -> logCountdownError(throwable) }
            )
    }

    private fun updateCountdown(name: String?, content: String?, tick: Long) {
        view.updateReserveCountdown(60 - tick, name, content)
    }

    private fun logCountdownError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    fun cancelCountdown() {
        val disposable = countdownDisposable
        if (disposable != null) {
            disposeQuietly(disposable)
        }
        // Clearing the reference makes repeated calls do nothing further.
        countdownDisposable = null
    }

    fun reserveChannel(reserve: ReservationItem, isFullScreen: Boolean) {
        if (ChannelManager.isCurrentChannel(reserve.channelCode)) {
            return
        }
        Observable.just(reserve.channelCode)
            .map { channelCode -> selectReservedChannel(channelCode) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { success -> onReserveCompleted(isFullScreen, success) },
                { throwable -> logReserveError(throwable) }
            )
    }

    /**
     * Returns false when the all-column copy is empty or lacks the code; onReserveCompleted then
     * does nothing. On success the current channels are backed up before the sorted copy and index
     * replace them.
     */
    private fun selectReservedChannel(channelCode: String): Boolean {
        val allChannels = ChannelManager.getColumnChannelsCopy(ChannelManager.getAllColumnId())
        if (isListEmpty(allChannels)) return false
        val sortMode = SettingsStore.getInt("last_sort", 0)
        // FixedListSupplier hands back the same copy being sorted.
        ChannelManager.sortChannels(sortMode, allChannels, FixedListSupplier(allChannels))
        val size = allChannels.size
        var channelIndex = -1
        for (i in 0 until size) {
            if (allChannels[i].channelCode == channelCode) {
                channelIndex = i
                break
            }
        }
        if (channelIndex == -1) return  false
        ChannelManager.backupChannels()
        ChannelManager.setChannels(allChannels)
        ChannelManager.setCurrentIndex(channelIndex)
        return true
    }

    /**
     * A function object that returns, on each call, the list it was built with.
     */
    class FixedListSupplier(private val list: List<Channel>) : () -> List<Channel> {
        override fun invoke(): List<Channel> {
            return list
        }
    }

    private fun onReserveCompleted(isFullScreen: Boolean, result: Boolean) {
        if (!result) return
        EventBus.getDefault().post(ToStartPlayEvent("HomeLive"))
        // Hiding the content and showing the info bar happen only when isFullScreen is true.
        if (isFullScreen) {
            EventBus.getDefault().post(HideContentFragmentEvent())
            EventBus.getDefault().post(ShowLiveInfoBarEvent())
        }
        // Marks the all-column list as current, matching the list installed by
        // selectReservedChannel.
        ChannelManager.setCurrentSecondary(ChannelManager.getAllColumnId())
        view.updateChannelInfo()
    }

    private fun logReserveError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    fun loadCurrentEpg() {
        // While EPG is disabled, this presenter is removed and then added as a callback, and
        // onResult later calls this method again; once EPG is enabled, the program is read
        // directly.
        if (!EpgManager.getInstance().isEnabled()) {
            EpgManager.getInstance().removeCallback(this)
            EpgManager.getInstance().addCallback(this)
        } else {
            val currentEpg = Observable.create<ArrayList<EpgProgram>> {
                emitCurrentEpg(it)
            }
            // Ties the subscription to the activity's lifecycle.
            bindLifecycle(currentEpg, activity.bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                    { programs -> showCurrentProgram(programs) },
                    { throwable -> logEpgError(throwable) }
                )
        }
    }

    private fun emitCurrentEpg(emitter: ObservableEmitter<ArrayList<EpgProgram>>) {
        val epgManager = EpgManager.getInstance()
        val selectedChannel = ChannelManager.getSelectedChannel()
        // With no selected channel, a null code is passed to getCurrentPrograms.
        emitter.onNext(epgManager.getCurrentPrograms(selectedChannel?.channelCode))
        emitter.onComplete()
    }

    /**
     * Only the first program is shown; a null name becomes empty, and the time text joins start
     * and stop, for example "20:00" and "21:00" give "20:00-21:00".
     */
    private fun showCurrentProgram(programs: ArrayList<EpgProgram>) {
        if (isListEmpty(programs)) {
            return
        }
        var programName = programs[0].programName
        if (programName == null) {
            programName = ""
        }
        view.showCurrentProgram(
            programName,
            programs[0].start + "-" + programs[0].stop
        )
    }

    private fun logEpgError(throwable: Throwable) {
        throwable.printStackTrace()
    }


}
