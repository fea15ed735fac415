/*
 * Carries out voice-search channel actions by updating the shared ChannelManager state and posting
 * EventBus events. playChannel makes the chosen channel current in the sorted all-channels list,
 * then switches the column selection and posts two sticky events, so subscribers that register
 * later still receive them.
 */
package com.live.channel.impl.presenter

import com.live.epg.ChannelManager
import com.live.mvp.contract.ReservationContract
import com.module.codeprop.SettingsStore
import com.module.event.SelectAllChannelTabEvent
import com.module.event.SetVoiceSearchLiveDataEvent
import com.module.event.StopLiveStreamEvent
import com.module.event.ToStartPlayVoiceSearchEvent
import com.module.ui.BaseActivity
import com.common.utils.log.LogUtil
import com.rentarex.rx.isListEmpty
import org.greenrobot.eventbus.EventBus

class VoiceSearchChannelPresenter(
        private var activity: BaseActivity
        , private var view: ReservationContract.ReservationView)
    : ReservationContract.ReservationPresenter {

    private val tag = javaClass.simpleName

    override fun onStart() {}

    override fun onStop3() {}

    override fun stopLiveStream() {
        EventBus.getDefault().post(StopLiveStreamEvent())
    }

    override fun playChannel(channelCode: String) {
        // playChannel still posts its events when selectChannel returns early on an empty list or
        // an unknown code.
        selectChannel(channelCode)
        ChannelManager.setCurrentPrimary(3)
        ChannelManager.setCurrentSecondary(ChannelManager.allColumnId)
        EventBus.getDefault().postSticky(ToStartPlayVoiceSearchEvent())
        EventBus.getDefault().postSticky(SetVoiceSearchLiveDataEvent())
    }

    private fun selectChannel(channelCode: String) {
        val channelList = ChannelManager.getColumnChannelsCopy(ChannelManager.allColumnId)
        if (isListEmpty(channelList)) return

        // Sorting has to come before the search, because the position found becomes the current
        // index into the sorted list stored below; e.g. a code at sorted position 5 sets index 5.
        val sortIndex = SettingsStore.getInt("last_sort", 0)
        // The list is sorted in place and handed back through the supplier
        ChannelManager.sortChannels(sortIndex, channelList) { channelList }

        val index = channelList.asSequence()
                .mapIndexed { index, channel -> Pair(index, channel.channelCode) }
                .find { it.second == channelCode }
                ?.first ?: -1
        
        if (index == -1) return

        ChannelManager.setChannels(channelList)
        ChannelManager.setCurrentIndex(index)
        LogUtil.debug(tag, "current set play channel index: $index")
    }

    override fun selectAllChannelTab() {
        EventBus.getDefault().post(SelectAllChannelTabEvent())
    }
}
