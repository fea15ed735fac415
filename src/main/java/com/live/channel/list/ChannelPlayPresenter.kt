/*
 * Presents live-channel playback for a fragment: it resolves a channel code to a Channel, builds a
 * ProgramInfo of playable Sources from the channel's live addresses and the live CDN list, and
 * hands that or an error code to the PlayInfoView. When CdnManager.useFallback is already set,
 * requestChannel loads at once. Otherwise it starts a 2-second poll that waits for that flag;
 * after 45 ticks without it, the poll sets the flag itself and loads with code 25100 stored in
 * ValueHolder. currentChannel, set by loadChannel, is the state that bindInfoView, getChannel and
 * strategy switches read, so those calls only act after a load. The info bar path builds an
 * InfoBarBean and fills in quality, current EPG entries and progress off the main thread.
 */
package com.live.channel.list

import com.common.utils.device.AppUtils
import com.common.utils.device.DateUtils
import com.core.layout.RxSchedulers
import com.live.bean.InfoBarBean
import com.live.channel.contract.PlayInfoContract
import com.live.display.getChannelTitle
import com.live.epg.ChannelManager
import com.live.epg.EpgManager
import com.live.view.player.InfoBarListener
import com.module.basemvp.BaseMvpActivity
import com.module.codeprop.AppConfig
import com.module.ui.LazyFragment
import com.module.util.PosterLoader
import com.module.util.VideoQualityMapper
import com.player.model.LiveType
import com.player.model.StreamMode
import com.rentarex.bean.EpgProgram
import com.rentarex.cdn.CdnManager
import com.rentarex.cdn.ValueHolder
import com.rentarex.result.Channel
import com.rentarex.result.LiveAddress
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringNotEmpty
import com.norvalio.jni.bean.ProgramInfo
import com.norvalio.jni.bean.Sources
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The fragment supplies the lifecycle binding for polling and source loading, and the host
 * activity for dialogs and the finishing check.
 */
class ChannelPlayPresenter(
    private val fragment: LazyFragment,
    private val view: PlayInfoContract.PlayInfoView
) : PlayInfoContract.PlayInfoPresenter {

    /**
     * Code of the last requested channel; it stays empty until requestChannel runs, and
     * loadChannel looks it up again on every call.
     */
    private var channelCode = ""

    override fun onStart() {}

    private val className = javaClass.simpleName

    /**
     * Channel found by the last loadChannel; null before any load or when the code matches
     * nothing, in which case bindInfoView hides the bar and playChannel does nothing.
     */
    private var currentChannel: Channel? = null

    /**
     * Stops a running poll so no later tick or completion can trigger loadChannel.
     */
    override fun onStop3() {
        cancelTimer()
    }

    override fun requestChannel(channelCode: String) {
        this.channelCode = channelCode
        // With the flag already set, the poll's first tick would pass at once, so the channel is
        // loaded directly instead.
        if (!CdnManager.useFallback) {
            startPolling()
        }else{
            loadChannel()
        }

    }

    override fun getChannel(): Channel? {
        return currentChannel
    }

    /**
     * Subscription of the current poll, written by PollingObserver.onSubscribe; disposing it is
     * how both cancelTimer and a passing tick stop further ticks.
     */
    private var timerDisposable: Disposable? = null

    private fun startPolling() {
        cancelTimer()
        //每2秒轮询一次，最多45次
        val intervalSeconds = 2L
        val timeout = 45L
        // Emits 0 through 44, the first at once and then every 2 seconds, so the last tick comes
        // at 88 seconds and completion follows, which PollingObserver treats as a timeout.
        val observable = Observable.intervalRange(0, timeout, 0, intervalSeconds, TimeUnit.SECONDS)
            .filter { it -> isLoggedInTick(it) }
        observable.bindLifecycle(fragment.bindToLifecycle())
            .compose(RxSchedulers.ioToMain())
            .subscribe(PollingObserver(this))
    }

    private fun isLoggedInTick(tick: Long): Boolean {
        return CdnManager.useFallback
    }

    private fun cancelTimer() {
        // Null or already disposed subscriptions are skipped, so a second call has no further
        // effect.
        timerDisposable.takeIf { it != null && !it.isDisposed }?.dispose()
    }

    fun loadChannel() {
        if (CdnManager.hasCdnFor(CdnManager.PlayType.LIVE)) {
            currentChannel = this.findChannelByCode(channelCode)
            // In test mode, special channels get a dialog from isSpecialChannel instead of
            // sources; a null channel also skips loading.
            if (!isSpecialChannel(currentChannel)) {
                currentChannel?.let { loadSources(it) }
            }
            // The control menu is shown whenever a live CDN exists, even if no channel matched or
            // no sources were loaded.
            view.showControlMenu()
        } else showPlayError()

    }

    override fun bindInfoView(listener: InfoBarListener?) {
        val ch = this.currentChannel
        if (ch == null) {
            listener?.onInfoBarHidden()
            return
        }
        val channelTitle = getChannelTitle(ch) ?: ""
        // The leading "0" and the channel fields seed the bean; pushInfoBar later fills in
        // quality, EPG list and progress.
        val infoBarBean = InfoBarBean(
            "0",
            channelTitle,
            ch.channelCode,
            PosterLoader.getPoster(
                ch.posterList,
                PosterLoader.ImageType.ICON
            ),
            ch.isFav,
            ch.isLock,
            supportVideoType = ch.supportVideoType
        )
        pushInfoBar(listener, infoBarBean, ch)
    }

    private fun pushInfoBar(
        listener: InfoBarListener?,
        infoBarBean: InfoBarBean,
        ch: Channel
    ) {
        // The same bean instance flows through all three maps, each one changing and returning it;
        // unlike the loaders, this chain is not bound to the fragment lifecycle.
        Observable.just(infoBarBean)
            .map { applyVideoQuality(ch, it) }
            .map { applyEpgs(infoBarBean, it) }
            .map { updateProgress(it) }
            .compose(RxSchedulers.computationToMain())
            .subscribe(
                {
                    listener?.onInfoBarShown(it)
                },
                {
                    // Any exception thrown in the three maps ends here and hides the bar.
                    listener?.onInfoBarHidden()
                    it.printStackTrace()
                }
            )
    }

    private fun applyVideoQuality(
        ch: Channel,
        infoBarBean: InfoBarBean
    ): InfoBarBean {
        val quality = ch.quality;
        // Only quality "2" or "3" changes the label; null or any other value keeps "HD".
        var videoQuality = "HD"
        if (quality != null) {
            when (quality) {
                "2" -> {
                    videoQuality = "HD+"
                }

                "3" -> {
                    videoQuality = "UHD"
                }
            }
        }
        infoBarBean.videoQuality = videoQuality
        return infoBarBean;
    }

    /**
     * In pushInfoBar both parameters are the same bean, so the code read from the first and the
     * list written to the second belong together.
     */
    private fun applyEpgs(
        infoBarBean: InfoBarBean,
        infoBarBean2: InfoBarBean
    ): InfoBarBean {
        // Clearing first keeps repeated binds from stacking entries.
        infoBarBean2.infoBarEpgs.clear()
        infoBarBean2.infoBarEpgs.addAll(EpgManager.getCurrentPrograms(infoBarBean.channelCode))
        return infoBarBean2
    }

    private fun updateProgress(infoBarBean: InfoBarBean): InfoBarBean {
        if (isListEmpty(infoBarBean.infoBarEpgs)) {
            return infoBarBean
        }
        // Progress uses only the first EPG entry, which is cast to EpgProgram.
        val startTimeT = DateUtils.parseToMillis(
            (infoBarBean.infoBarEpgs[0] as EpgProgram).startTime,
            "yyyyMMddHHmmss"
        )
        val endTimeT = DateUtils.parseToMillis(
            (infoBarBean.infoBarEpgs[0] as EpgProgram).endTime,
            "yyyyMMddHHmmss"
        )
        val nowTime = System.currentTimeMillis()
        // A programme that has not started leaves process at its existing value.
        if (startTimeT > nowTime) {
            return infoBarBean
        }
        // Percent elapsed, for example start 10:00, end 11:00 and now 10:15 gives 15 min * 100 /
        // 60 min = 25; equal start and end make the Long division throw, which ends in
        // pushInfoBar's error branch.
        infoBarBean.process = ((nowTime - startTimeT) * 100L / (endTimeT - startTimeT)).toInt();
        return infoBarBean
    }

    /**
     * switchSource is passed unchanged to playProgram and is true only when called from
     * playChannel.
     */
    private fun loadSources(
        liveChannel: Channel,
        switchSource: Boolean = false
    ) {
        val cdnListBeanResults = CdnManager.getCdnListFor(CdnManager.PlayType.LIVE)
        // With no CDN or no address there are no sources, so the no-source error is shown.
        if (cdnListBeanResults == null || cdnListBeanResults.isEmpty() || isListEmpty<LiveAddress>(liveChannel.liveAddressList)) {
            view.showPlayError(10021)
            return
        }
        // These locals are filled inside the create block and read by the subscriber, which runs
        // only after the single emission, so it sees the finished lists, license and default
        // quality.
        val liveSources = ArrayList<Sources>()
        var qualitys = ArrayList<Int>()
        var defaultVideo = "0"
        var mIcdnLicense: String? = ""
        val programInfoDataInfoObservable =
            Observable.create<ProgramInfo> { emitter ->
                var cdnListBeanResultsTemp = cdnListBeanResults
                // Sources follow CDN list order, then the channel's address order; an address is
                // used only when its cdnType equals the CDN's cdn_type, its playCode is non-empty
                // and the CDN has URLs.
                for (cdn in cdnListBeanResultsTemp) {
                    val liveAddressList = liveChannel.liveAddressList ?: continue
                    executeAvailableCdn@ for (liveAddress1 in liveAddressList) {
                        if (cdn.cdn_type != liveAddress1.cdnType) {
                            continue@executeAvailableCdn
                        }
                        if (isStringNotEmpty(liveAddress1.playCode)) {
                            if (cdn.url_list != null && !cdn.url_list!!.isEmpty()) {
                                // A missing address quality counts as 1.
                                qualitys.add(
                                    if (liveAddress1.quality != null) liveAddress1.quality!!.toInt() else 1
                                )
                                var bestPlayUrl: String? = ""
                                val licenseTemp = liveAddress1.license
                                // Takes the first URL not tagged "free"; if every URL is free,
                                // bestPlayUrl stays "" and no license is recorded.
                                for (urlObj in cdn.url_list!!) {
                                    if (urlObj?.tag == "free") {
                                        continue
                                    }
                                    bestPlayUrl = urlObj?.url
                                    // Only a cdn_type "1" source sets the license passed to
                                    // playProgram, and a later such source overwrites an earlier
                                    // one.
                                    if (cdn.cdn_type == "1") {
                                        mIcdnLicense = licenseTemp
                                    }
                                    break
                                }
                                val quality1 = liveAddress1.quality
                                val sourcesTemp = Sources(
                                    cdn.serial_number,
                                    liveAddress1.playCode!!,
                                    cdn.main_addr ?: "",
                                    cdn.spared_addr ?: "",
                                    bestPlayUrl,
                                    licenseTemp,
                                    cdn.cdn_type!!,
                                    VideoQualityMapper.INSTANCE.getQualityLabel(if (quality1 != null) quality1.toInt() else 1),
                                    cdn.main_addr_mark ?: "",
                                    cdn.spared_addr_mark ?: "",
                                    "",
                                    cdn.cdn_id ?: "",
                                    cdn.cdn_id_mark ?: "",
                                    cdn.rule_id_mark ?: "",
                                    cdn.weight
                                )
                                liveSources.add(sourcesTemp)
                            }
                        }
                    }
                }

                // A HashSet drops duplicate qualities, so the list handed to playProgram is not in
                // discovery order.
                qualitys = ArrayList(HashSet(qualitys))
                val videoQualityList = arrayListOf(qualitys)
                // The channel's raw quality string, or "0" when absent, becomes the default passed
                // to playProgram.
                defaultVideo =
                    if (liveChannel.quality != null) liveChannel.quality!! else "0"
                val programInfoDataInfo = ProgramInfo(
                    liveChannel.channelCode,
                    "live",
                    liveChannel.name,
                    VideoQualityMapper.INSTANCE.getQualityLabel(
                        liveChannel.quality?.toIntOrNull() ?: 0
                    ),
                    15000000000L,
                    CdnManager.getLiveSwitchTimes().second.toLong() * 1000000000L,
                    liveSources,
                    0,
                    "",
                    LiveType.MATCH_LIVE.getLabel()
                )
                // Emits one ProgramInfo and never signals completion.
                emitter.onNext(programInfoDataInfo)
            }
        programInfoDataInfoObservable.bindLifecycle(fragment.bindToLifecycle())
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                {
                    // Addresses can exist yet match no CDN, which leaves no sources and gives the
                    // same 10021 error.
                    if (liveSources.size <= 0) {
                        view.showPlayError(10021)
                        return@subscribe
                    }
                    view.playProgram(it, liveChannel.channelCode, mIcdnLicense, switchSource, defaultVideo, qualitys)
                },
                {logError(it)}
            )
    }


    /**
     * Live CDN 為空時呼叫
     */
    private fun showPlayError() {
        // Nothing is shown while the activity is gone or finishing.
        if (fragment.activity != null && !fragment.activity!!.isFinishing) {
            // ValueHolder carries a reason set elsewhere, such as 25100 after a poll timeout; 0
            // means none and is shown as 20900.
            val errorCode = ValueHolder.INSTANCE.value
            view.showPlayError(
                if (errorCode == 0) 20900 else errorCode,
                true
            )
        }
    }

    private fun showVipDialog() {
        (fragment.activity as BaseMvpActivity<*>).showErrorMsg("100001")
    }

    //测试模式下，特殊类型或名称的频道不播放，改为提示错误
    private fun isSpecialChannel(channel: Channel?): Boolean {
        if (channel != null) {
            // A null or empty supportVideoType is compared as an empty string.
            val type = if (channel.supportVideoType != null && channel.supportVideoType!!.isNotEmpty()) channel.supportVideoType!! else ""
            if (AppUtils.isTestMode() && (AppConfig.specialVideoType.equals(type, ignoreCase = true) ||
                        channel.name.contains(AppConfig.specialChannelName))
            ) {
                showVipDialog()
                return true
            }
        }
        return false
    }

    private fun logError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    override fun setPlayStrategy(playStrategy: StreamMode) {
        // The strategy is handled on the main thread; only DUAL acts, by reloading sources for the
        // current channel, and every other mode is ignored.
        Observable.just(0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    when(playStrategy) {
                        StreamMode.DUAL -> switchChannel(null)
                        else -> Unit
                    }
                },
                {logStrategyError(it)}
            )
    }

    private fun logStrategyError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    private fun switchChannel(programId: String?) {
        playChannel(programId)
    }

    /**
     * With a live CDN, the current channel's sources are rebuilt with switchSource true; without
     * one, an error is shown only for a non-empty programId, so the DUAL path, which passes null,
     * shows nothing.
     */
    private fun playChannel(programId: String?) {
        if (CdnManager.hasCdnFor(CdnManager.PlayType.LIVE)) {
            val channel = this.currentChannel ?: return
            loadSources(channel, true)
        }else {
            if (programId == null || programId.isEmpty()) {
                return
            }
            showPlayError()
        }
    }



    private fun findChannelByCode(channelCode: String?): Channel? {
        // Searches a copy of every column's channels and returns the first with an equal code; a
        // null or empty list, or no match, gives null.
        val dataInfos = ChannelManager.getColumnChannelsCopy(ChannelManager.getAllColumnId())
        if (isListEmpty(dataInfos) ) {
            return null
        }
        for (ch in dataInfos!!) {
            if (channelCode == ch.channelCode) {
                return ch
            }
        }
        return null
    }

    /**
     * Nested rather than inner, so it holds the presenter explicitly and reaches its private
     * timerDisposable, fragment and loadChannel.
     */
    class PollingObserver(private val presenter: ChannelPlayPresenter) : Observer<Long> {
        override fun onSubscribe(d: Disposable) {
            // Storing the disposable here is what lets cancelTimer and onTimeout stop this poll.
            presenter.timerDisposable = d
        }

        override fun onNext(tick: Long) {
            // Only filtered ticks arrive, so the first one means the fallback flag is set.
            onTimeout(tick)
        }

        override fun onError(e: Throwable) {}

        /**
         * Reached only if no tick passed the filter within the 45 ticks, because onTimeout
         * disposes the stream first.
         */
        override fun onComplete() {
            // If the fragment is no longer attached, the poll ends without loading.
            if (!presenter.fragment.isAdded) return
            // Stores 25100 as the error showPlayError will report and forces the fallback, so
            // later requestChannel calls load at once.
            ValueHolder.INSTANCE.value = 25100
            CdnManager.useFallback = true
            presenter.loadChannel()
        }

        /**
         * Disposing before loading stops further ticks and completion, so the channel loads once
         * per poll.
         */
        fun onTimeout(tick: Long) {
            val temp = presenter.timerDisposable
            temp?.dispose()
            presenter.loadChannel()
        }
    }
}
