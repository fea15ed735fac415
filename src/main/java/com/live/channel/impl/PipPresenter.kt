package com.live.channel.impl

import com.core.layout.GsonProvider
import com.core.layout.RxSchedulers
import com.live.mvp.pip.PipContract
import com.module.bean.PipVideoInfo
import com.module.ui.LazyFragment
import com.module.util.VideoQualityMapper
import com.player.model.LiveType
import com.rentarex.cdn.CdnManager
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringNotEmpty
import com.norvalio.jni.bean.ProgramInfo
import com.norvalio.jni.bean.Sources
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class PipPresenter(private val fragment: LazyFragment, private val view: PipContract.PipView) : PipContract.PipPresenter
{

    private val tag = javaClass.simpleName

    override fun onStart()
    {

    }

    override fun onStop3()
    {

    }

    fun requestPipInfo(mPipVideoInfo: PipVideoInfo)
    {
        val cdnList = CdnManager.getCdnListFor(CdnManager.PlayType.LIVE)
        // Returns without emitting when there is no live CDN, no channel, or the channel has no
        // addresses, so the view is never asked to play.
        if (cdnList == null || cdnList.isEmpty() || mPipVideoInfo.channel == null || isListEmpty(mPipVideoInfo.channel!!.liveAddressList))
        {
            return
        }
        var pipProgramInfo: ProgramInfo? = null
        var programInfo: ProgramInfo? = null
        val playChannel = mPipVideoInfo.channel
        val sourcesList = ArrayList<Sources>()
        val observable = Observable.create<PipVideoInfo> {
            for (cdn in cdnList)
            {
                mPipVideoInfo.channel?.liveAddressList?.forEach {
                    // A source is added for each CDN and address pair whose cdn type matches, that
                    // has a play code and whose CDN has URLs, so sourcesList follows CDN order.
                    if (cdn.cdn_type == it.cdnType && isStringNotEmpty(it.playCode) && !cdn.url_list.isNullOrEmpty())
                    {
                        // Missing quality falls back to 1; a non-numeric value throws inside
                        // create and reaches logError instead.
                        val quality = it.quality?.toInt() ?: 1
                        // first address not tagged "free", or "" if every address is free
                        val urlList = cdn.url_list!!
                        val urlIndex = urlList.indexOfFirst { url -> url?.tag != "free" }
                        val sources1 = Sources(
                            cdn.serial_number,
                            it.playCode!!,
                            cdn.main_addr ?: "",
                            cdn.spared_addr ?: "",
                            if (urlIndex == -1) "" else urlList[urlIndex]?.url,
                            it.license,
                            cdn.cdn_type!!,
                            VideoQualityMapper.INSTANCE.getQualityLabel(quality),
                            cdn.main_addr_mark ?: "",
                            cdn.spared_addr_mark ?: "",
                            "",
                            cdn.cdn_id ?: "",
                            cdn.cdn_id_mark ?: "",
                            cdn.rule_id_mark ?: "",
                            cdn.weight
                        )
                        sourcesList.add(sources1)

                    }
                }
            }

            // Both ProgramInfo objects share one sourcesList. The PIP one takes its quality from
            // channelName, the LIVE one from the channel quality, and both default to 0.
            pipProgramInfo = ProgramInfo(
                playChannel!!.channelCode,
                "live",
                playChannel.name,
                VideoQualityMapper.INSTANCE.getQualityLabel(mPipVideoInfo.channelName?.toInt() ?: 0),
                15_000_000_000,
                CdnManager.liveSwitchTimes.second.toLong() * 1000000000,
                sourcesList,
                0,
                "",
                LiveType.PIP.label
            )

            programInfo =
                ProgramInfo(
                    playChannel.channelCode,
                    "live",
                    playChannel.name,
                    VideoQualityMapper.INSTANCE.getQualityLabel(playChannel.quality?.toIntOrNull() ?: 0),
                    15_000_000_000,
                    CdnManager.liveSwitchTimes.second.toLong() * 1000000000,
                    sourcesList,
                    0,
                    "",
                    LiveType.LIVE.label
                )
            val gson = GsonProvider.gson()
            val json = gson.toJson(pipProgramInfo)

            val json1 = gson.toJson(programInfo)
            // The program id receives the PIP JSON and the program info JSON receives the LIVE
            // JSON.
            mPipVideoInfo.setProgramId(json)
            mPipVideoInfo.setProgramInfoJson(json1)
            // Emits once and never completes.
            it.onNext(mPipVideoInfo)

        }
        // Ties the subscription to the fragment lifecycle.
        observable.bindLifecycle(fragment.bindToLifecycle())
            .compose(RxSchedulers.ioToMain()).subscribe(Consumer {
                notifyPipVideo(mPipVideoInfo, it)
            }, Consumer {
                logError(it)
            })
    }

    private fun notifyPipVideo(pipVideoInfo: PipVideoInfo, emitted: PipVideoInfo)
    {
        // The emitted value is the same mPipVideoInfo instance, so passing the original loses
        // nothing.
        view.playPip(pipVideoInfo)
    }

    private fun logError(throwable: Throwable)
    {
        throwable.printStackTrace()
    }

}
