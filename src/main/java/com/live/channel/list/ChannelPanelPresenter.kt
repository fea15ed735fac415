/*
 * Drives a channel panel: on start it passes the view's free channels to
 * ChannelManager.fillFreeChannels and then asks the view to index all channels. Selecting a
 * channel either installs the given free list or rebuilds and sorts the all-column list through
 * restoreLastPlayed. In both cases the presenter backs up ChannelManager's channels, sets the new
 * list and index, and then posts hide-content and start-play events. The fragment must be a
 * SearchLiveFragment whose parent is a LiveContentFragment, because both success handlers cast to
 * those types.
 */
package com.live.channel.list

import androidx.fragment.app.Fragment
import com.core.layout.RxSchedulers
import com.live.channel.contract.FavoriteContract.FavoritePresenter
import com.live.channel.contract.FavoriteContract.FavoriteView
import com.live.epg.ChannelManager
import com.live.ui.match.LiveContentFragment
import com.live.ui.match.LivePlayFragment
import com.live.ui.match.SearchLiveFragment
import com.module.codeprop.SettingsStore
import com.module.event.HideContentFragmentEvent
import com.module.event.ToStartPlayEvent
import com.module.ui.LazyFragment
import com.rentarex.result.Channel
import com.rentarex.rx.isListEmpty
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class ChannelPanelPresenter(
    private val fragment: LazyFragment,
    private val view: FavoriteView
) : FavoritePresenter {

    private val className = javaClass.simpleName

    override fun onStart() {
        loadChannels()
    }

    override fun onStop3() {
    }

    private fun loadChannels() {
        // getFreeChannels is read when just() is built, on the calling thread; only the mapping
        // runs through the ioToMain transform.
        Observable.just(view.getFreeChannels())
            .map { channels -> sortChannels(channels) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { channels -> refreshView(channels) },
                { throwable -> logLoadError(throwable) }
            )
    }

    /**
     * Nothing is sorted here: fillFreeChannels works on the list in place, and the same list is
     * returned.
     */
    private fun sortChannels(channels: ArrayList<Channel>): ArrayList<Channel> {
        ChannelManager.fillFreeChannels(channels)
        return channels
    }

    /**
     * The emitted list is not used; the view re-indexes from its own data.
     */
    private fun refreshView(list: ArrayList<Channel>) {
        view.indexAllChannels()
    }

    private fun logLoadError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Returns early when the channel is already current, so no play event is posted. When
     * isFreeChannel is true, the channel is looked up in freeChannels; otherwise in the all-column
     * list.
     */
    fun selectChannel(isFreeChannel: Boolean, freeChannels: ArrayList<Channel>, channel: Channel) {
        if (ChannelManager.isCurrentChannel(channel.channelCode)) {
            return
        }
        if (isFreeChannel) {
            switchToFreeChannel(freeChannels, channel)
        } else {
            switchToChannel(channel)
        }
    }

    private fun switchToFreeChannel(channels: ArrayList<Channel>, channel: Channel) {
        Observable.create<Boolean> { emitter ->
            findAndSwitchChannel(channels, channel, emitter)
        }.compose(RxSchedulers.ioToMain())
            .subscribe(
                { success -> handleFreeChannelSelected(success) },
                { throwable -> logSwitchError(throwable) }
            )
    }

    private fun findAndSwitchChannel(
        channels: ArrayList<Channel>,
        channel: Channel,
        emitter: ObservableEmitter<Boolean>
    ) {
        // Takes the first channel whose code matches; with codes [X, Y, Z] and Y, foundIndex is 1,
        // and no match emits false.
        var foundIndex = -1
        for ((index, channelItem) in channels.withIndex()) {
            if (channelItem.channelCode == channel.channelCode) {
                foundIndex = index
                break
            }
        }
        if (foundIndex != -1) {
            // The backup is made before setChannels overwrites the current list.
            ChannelManager.backupChannels()
            ChannelManager.setChannels(channels)
            ChannelManager.setCurrentIndex(foundIndex)
            emitter.onNext(true)
        } else {
            emitter.onNext(false)
        }
        emitter.onComplete()
    }

    private fun handleFreeChannelSelected(result: Boolean) {
        if (!result) {
            return
        }
        LivePlayFragment.setPlayingFlag(true)
        EventBus.getDefault().post(HideContentFragmentEvent())
        // Fails with a ClassCastException or the thrown NullPointerException if the fragment
        // layout is not as required; a lambda subscriber routes such a failure to logSwitchError.
        val parentFragment: Fragment = (fragment as SearchLiveFragment).parentFragment
            ?: throw NullPointerException(
                "null cannot be cast to non-null type com.live.ui.fragment.LiveContentFrag"
            )
        EventBus.getDefault().post(
            ToStartPlayEvent((parentFragment as LiveContentFragment).getParentType())
        )
        // Free channels set the category id as secondary, while handleChannelSelected uses the
        // all-column id.
        ChannelManager.setCurrentSecondary(ChannelManager.getCategoryId())
    }

    private fun logSwitchError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun switchToChannel(channel: Channel) {
        Observable.just(channel.channelCode)
            .map { code -> selectChannelByCode(code) }
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { success -> handleChannelSelected(success) },
                { throwable -> logPlayError(throwable) }
            )
    }

    private fun selectChannelByCode(channelCode: String): Boolean {
        val allChannels = ChannelManager.getColumnChannelsCopy(ChannelManager.getAllColumnId())
        if (isListEmpty(allChannels)) {
            return false
        }
        val sortMode = SettingsStore.getInt("last_sort", 0)
        // The index stays -1 unless restoreLastPlayed calls IndexSetter, so -1 afterwards means
        // the code was not placed.
        val indexRef = Ref.IntRef().apply { element = -1 }
        ChannelManager.restoreLastPlayed(
            sortMode,
            channelCode,
            allChannels,
            ChannelListSupplier,
            IndexSetter(indexRef)
        )
        var index = indexRef.element
        if (index == -1) {
            return false
        }
        ChannelManager.backupChannels()
        ChannelManager.setChannels(allChannels)
        ChannelManager.setCurrentIndex(index)
        return true
    }

    /**
     * Returns a fresh copy of the all-column channels on each call.
     */
    object ChannelListSupplier : () -> List<Channel> {
        override fun invoke(): List<Channel> {
            return ChannelManager.getColumnChannelsCopy(ChannelManager.getAllColumnId())
        }
    }

    /**
     * Lets restoreLastPlayed report an index back into the caller's IntRef.
     */
    class IndexSetter(private val index: Ref.IntRef) : (Int) -> Unit {
        override fun invoke(newIndex: Int) {
            setIndex(newIndex)
        }

        fun setIndex(newIndex: Int) {
            index.element = newIndex
        }
    }

    private fun handleChannelSelected(result: Boolean) {
        if (!result) {
            return
        }
        LivePlayFragment.setPlayingFlag(true)
        EventBus.getDefault().post(HideContentFragmentEvent())
        val parentFragment: Fragment = (fragment as SearchLiveFragment).parentFragment
            ?: throw NullPointerException(
                "null cannot be cast to non-null type com.live.ui.fragment.LiveContentFrag"
            )
        EventBus.getDefault().post(
            ToStartPlayEvent((parentFragment as LiveContentFragment).getParentType())
        )
        // The all-column id is set as secondary to match the list installed by
        // selectChannelByCode.
        ChannelManager.setCurrentSecondary(ChannelManager.getAllColumnId())
    }

    private fun logPlayError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
