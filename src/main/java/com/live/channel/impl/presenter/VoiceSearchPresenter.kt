package com.live.channel.impl.presenter

import com.live.mvp.contract.PosterContract
import com.live.epg.ChannelManager
import com.module.codeprop.SettingsStore
import com.module.event.ToStartPlayEvent
import com.module.ui.BaseActivity
import com.rentarex.callback.PlayStartListener
import com.rentarex.presenter.PlayApi
import com.rentarex.result.Channel
import com.rentarex.result.StartPlayLiveResult
import com.rentarex.rx.isListNotEmpty
import com.trello.rxlifecycle3.LifecycleTransformer
import org.greenrobot.eventbus.EventBus

/**
 * 新版语音搜
 */
class VoiceSearchPresenter(
    private val activity: BaseActivity, private val view: PosterContract.PosterView2
) : PosterContract.PosterPresenter, PlayStartListener
{


    private val tag = "LiveNewVoiceSearch"
    private val service by lazy { PlayApi(this) }
    override fun onStart()
    {

    }

    override fun onStop3()
    {
    }

    override fun requestPlay()
    {
        service.startPlayLive("1", null, view.getChannelCode())
    }

    override fun handlePlayResult(result: StartPlayLiveResult)
    {


        // 保存数据
        saveAndPlay(result)
    }

    override fun handleError(errCode: String)
    {

        // This code is played rather than shown; with null data, buildChannel finds no addresses
        // and keeps level "1".
        if (errCode == "aaa100002")
        {
            saveAndPlay(StartPlayLiveResult(errCode, "鉴权失败，按无授权播放收费频道处理", null))
        } else
        {
            view.showPlayError(errCode)
        }
    }

    override fun <T> bindLifecycle(): LifecycleTransformer<T>
    {
        return activity.bindToLifecycle()
    }


    private fun saveAndPlay(result: StartPlayLiveResult)
    {
        // 判断一下数据是否初始化，没有的话初始化一份
        if (!ChannelManager.isInitialized() && ChannelManager.getAllColumnId() != -1)
        {
            val channels = ChannelManager.getColumnChannels(ChannelManager.getAllColumnId())
            // An empty column falls back to the same one-channel list as the outer else.
            if (channels == null || channels.isEmpty())
            {
                // 保存当前的可播放列表
                val channel = buildChannel(result)
                ChannelManager.setMosaicMode(true)
                ChannelManager.setChannels(listOf(channel))
                ChannelManager.setCurrentIndex(0)
            } else
            {
                // The primary and secondary are set even when reorderChannels leaves the list
                // unchanged.
                reorderChannels()
                // 设置当前播放的一级分类，二级分类为全部频道列表
                ChannelManager.setCurrentPrimary(3)
                ChannelManager.setCurrentSecondary(ChannelManager.getAllColumnId())
            }
        } else
        {
            // 保存当前的可播放列表
            val channel = buildChannel(result)
            ChannelManager.setMosaicMode(true)
            ChannelManager.setChannels(listOf(channel))
            ChannelManager.setCurrentIndex(0)
        }

        // 通知播放
        EventBus.getDefault().postSticky(ToStartPlayEvent("NewVoiceLive"))
    }

    private fun buildChannel(result: StartPlayLiveResult): Channel
    {
        val data = result.data
        var channelLevel = "1"
        if (isListNotEmpty(data?.liveAddressList))
        {
            for (liveAddress in data!!.liveAddressList!!)
            {

                if (liveAddress.quality != null)
                {

                    // Qualities are compared as strings, so "9" beats "10".
                    if (liveAddress.quality!! > channelLevel)
                    {
                        channelLevel = liveAddress.quality!!
                    }
                }
            }
        }
        // One channel built from the voice query: its code, the spoken name, number 1, free of
        // restrictions, with the addresses v3/startPlayLive answered.
        return Channel(
            channelCode = view.getChannelCode(),
            name = view.getChannelName(),
            channelNumber = view.getChannelNumber(),
            restricted = "0",
            supportBusiness = "LIVE",
            quality = channelLevel,
            liveAddressList = data?.liveAddressList,
            supportVideoType = "2",
            posterList = view.getPosters(),
            tags = ""
        )
    }

    /**
     * 重新排序频道
     */
    private fun reorderChannels()
    {
        // 获取原来的数据
        val channels = ChannelManager.getColumnChannelsCopy(ChannelManager.getAllColumnId())
        // 获取当前排序类型
        val sortType = SettingsStore.getInt("last_sort", 0)
        // 重新排序
        ChannelManager.sortChannels(sortType, channels) { channels }
        // 获取新的位置
        var position = -1
        // Keeps the first match, so later channels with the same code are ignored.
        channels.forEachIndexed { index, channel ->
            if (position == -1 && channel.channelCode == view.getChannelCode())
            {
                position = index
            }
        }
        // If the queried channel is not in the sorted copy, ChannelManager keeps its old list and
        // index.
        if (position == -1)
        {
            return
        }
        // 重新设置频道列表
        ChannelManager.setChannels(channels)
        // 设置新的播放索引
        ChannelManager.setCurrentIndex(position)
    }


}
