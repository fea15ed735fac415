/*
 * Starts recorded-match playback for a fragment and keeps a saved playback position for each
 * content id. startPlayback plays at once when CdnManager's fallback flag is set. Otherwise it
 * runs a countdown whose ticks pass only once that flag turns true. Both routes end in
 * dispatchPlay, which checks for RECORD CDNs and sends a play-record request for the view's
 * current program. onStartPlayBTV pairs the returned licences with CDN URLs into Sources for
 * view.playBack, or shows an error code. Position reads, writes and deletes go through PlaybackDao
 * inside Observables composed with RxSchedulers.
 */
package com.live.channel.list

import com.core.layout.RxSchedulers
import com.live.channel.contract.MatchBackPlayContract
import com.live.db.PlaybackDao
import com.live.db.PlaybackPosition
import com.live.epg.ChannelManager
import com.live.ui.match.MatchBackPlayFragment
import com.module.ui.LazyFragment
import com.player.model.StreamMode
import com.player.playback.UrlUtil
import com.rentarex.cdn.CdnManager
import com.rentarex.cdn.ValueHolder
import com.rentarex.presenter.PlayRecordRequest
import com.rentarex.result.CdnListBeanResult
import com.rentarex.result.StartPlayBTVResult
import com.rentarex.rx.composeLifecycle
import com.rentarex.rx.isListEmpty
import com.rentarex.view.PlayCallback
import com.trello.rxlifecycle3.LifecycleTransformer
import com.norvalio.jni.bean.Sources
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class BtvPlayPresenter(
    private val fragment: LazyFragment,
    private val view: MatchBackPlayContract.View2
) : MatchBackPlayContract.Presenter, PlayCallback {

    private val className = javaClass.simpleName

    /**
     * Created on first use by the companion helpers that read, save or delete positions.
     */
    private val database by lazy { PlaybackDao() }

    /**
     * Holds the running countdown's Disposable, which CountdownObserver.onSubscribe sets;
     * cancelCountdown and onTick dispose it so an old countdown stops acting once a new one starts
     * or one tick has dispatched.
     */
    private var subscription: Disposable? = null

    override fun setPlayStrategy(playStrategy: StreamMode) {}

    override fun onStart() {}

    override fun onStop() {}

    override fun startPlayback() {
        if (CdnManager.isUseFallback()) {
            dispatchPlay()
        } else {
            startCountdown()
        }
    }

    // Checks every 2 s for at most 45 ticks; if no tick passes, playback starts with error 25100.
    private fun startCountdown() {
        cancelCountdown()
        // intervalRange(0, 45, 0, 2, SECONDS) emits 0 to 44, the first at once and then one every
        // 2 s, so the last tick comes at 88 s. Ticks pass only while CdnManager.isUseFallback() is
        // true. For example, if the flag is set at 5 s, tick 3 at 6 s passes and onTick dispatches
        // playback.
        val countdown = Observable.intervalRange(0, 45, 0, 2, TimeUnit.SECONDS)
            .filter { isStillLoggedIn(it) }
        // Bound to the fragment lifecycle so the countdown ends with the fragment.
        countdown.composeLifecycle(fragment.bindToLifecycle())
            .compose(RxSchedulers.ioToMain())
            .subscribe(CountdownObserver(this))
    }

    private fun cancelCountdown() {
        if (subscription != null && !subscription!!.isDisposed && subscription != null) {
            subscription!!.dispose()
        }
    }

    fun dispatchPlay() {
        // Playback is requested only when a RECORD CDN exists; otherwise an error code is shown
        // instead.
        if (CdnManager.hasCdnFor(CdnManager.PlayType.RECORD)) {
            playCurrentProgram()
        } else {
            showPlayError()
        }
    }

    private fun showPlayError() {
        val activity = fragment.activity
        if (activity != null && !activity.isFinishing) {
            // A stored 0 is shown as 20900; any other stored code, such as the 25100 written when
            // the countdown completes, is shown as is.
            val errorCode = ValueHolder.INSTANCE.value
            view.showPlayError(if (errorCode == 0) 20900 else errorCode, true, "")
        }
    }

    private fun playCurrentProgram() {
        // The info bar is shown before the checks below, so it shows even when nothing is
        // requested.
        view.showControlsIfNeeded()
        val channel = MatchBackPlayFragment.PlayerState.getChannel()
        val columnId = ChannelManager.getAllColumnId()
        // Returns with no request and no error when there is no current program, its contentId is
        // null or empty, the column id is -1 or there is no channel.
        val program = view.currentProgram ?: return
        val contentId = program.contentId
        if (contentId.isNullOrEmpty() || columnId == -1 || channel == null) {
            return
        }
        sendPlayRecord(channel.channelCode, columnId, contentId)
    }

    private fun sendPlayRecord(channelCode: String, columnId: Int, contentId: String) {
        // The request is built once, with this presenter as its callback, and reused by later
        // calls.
        if (playRecordRequest == null) {
            playRecordRequest = PlayRecordRequest(this)
        }
        val request = playRecordRequest ?: return
        request.send("0", columnId, channelCode, contentId)
    }

    private var playRecordRequest: PlayRecordRequest? = null

    override fun onStartPlayBTV(result: StartPlayBTVResult) {
        // A reply with no play URLs shows portal100041. With URLs, a missing RECORD CDN list or no
        // licence/URL tag match shows 20900; only a non-empty source list reaches playBack.
        if (result.data?.totalPlayUrlList?.isNotEmpty() == true) {
            val cdnList = CdnManager.getCdnListFor(CdnManager.PlayType.RECORD)
            if (cdnList.isNullOrEmpty()) {
                view.showErrorCode("20900", false)
                return
            }
            val sources = buildSources(result, cdnList)
            if (sources.size == 0) {
                view.showErrorCode("20900", false)
                return
            }
            view.playBack(sources, false)
        } else {
            view.showErrorCode("portal100041", false)
        }
    }

    private fun buildSources(result: StartPlayBTVResult, cdnList: List<CdnListBeanResult>): List<Sources> {
        val sources = ArrayList<Sources>()
        // The non-null assertions rely on onStartPlayBTV having checked that this list is non-empty.
        for (urlData in result.data!!.totalPlayUrlList!!) {
            val licenses = urlData.licenseList
            if (licenses == null || licenses.isEmpty()) {
                continue
            }
            // Each licence is paired with every CDN URL entry that has the same tag. For example,
            // one licence tagged a and two CDNs each holding one a entry give two Sources. URL
            // data with no licences and CDNs with an empty url_list add nothing.
            for (license in licenses) {
                // media_code is read from the licence string's query and shared by every Sources
                // built for this licence; null CDN strings become empty strings.
                val mediaCode = UrlUtil.getInstance().getQueryParam(license.license, "media_code")
                for (cdn in cdnList) {
                    if (cdn.url_list.isListEmpty()) continue
                    for (btvData in cdn.url_list!!) {
                        if (btvData.tag == license.tag) {
                            sources.add(
                                Sources(
                                    cdn.serial_number, mediaCode,
                                    cdn.main_addr ?: "", cdn.spared_addr ?: "",
                                    btvData.url, license.license,
                                    cdn.cdn_type ?: "", "",
                                    cdn.main_addr_mark ?: "", cdn.spared_addr_mark ?: "",
                                    "", cdn.cdn_id ?: "",
                                    cdn.cdn_id_mark ?: "", cdn.rule_id_mark ?: "",
                                    cdn.weight
                                )
                            )
                        }
                    }
                }
            }
        }
        return sources
    }

    override fun onPlayError(errorCode: String) {
        view.showErrorCode(errorCode, false)
    }

    override fun fetchPosition(contentId: String?, callback: (Int) -> Unit) {
        // The callback gets the stored position if it is above zero, and 0 otherwise, including
        // when no record exists for contentId; errors are only printed.
        Observable.create<Int> { emitter -> readPosition(this, contentId, emitter) }
            .compose(RxSchedulers.ioToMainSingle())
            .subscribe({ callback(it) }, { logPositionError(it) })
    }

    override fun saveWatchRecord(contentId: String, position: Int) {
        // The position is stored as a string in a PlaybackPosition keyed by contentId; the emitted
        // 0 is ignored.
        Observable.create<Int> { emitter -> writeRecord(this, contentId, position, emitter) }
            .compose(RxSchedulers.ioToMainSingle())
            .subscribe({ }, { logRecordError(it) })
    }

    override fun clearRecord(contentId: String) {
        // The delete passes a PlaybackPosition with only code set to contentId.
        Observable.create<Int> { emitter -> deleteRecord(contentId, this, emitter) }
            .compose(RxSchedulers.ioToMainSingle())
            .subscribe({ }, { logClearError(it) })
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return fragment.bindToLifecycle()
    }

    /**
     * The first tick that passes the filter cancels the countdown and dispatches. Running out of
     * ticks stores 25100, forces the fallback flag on and dispatches anyway.
     */
    class CountdownObserver(private val presenter: BtvPlayPresenter) : Observer<Long> {

        override fun onError(e: Throwable) {}

        override fun onNext(value: Long) {
            onTick(value)
        }

        override fun onComplete() {
            ValueHolder.INSTANCE.value = 25100
            CdnManager.setUseFallback(true)
            presenter.dispatchPlay()
        }

        override fun onSubscribe(d: Disposable) {
            presenter.subscription = d
        }

        fun onTick(value: Long) {
            presenter.subscription?.dispose()
            presenter.dispatchPlay()
        }
    }

    companion object {

        /**
         * The tick value is not used; the result depends only on the fallback flag.
         */
        private fun isStillLoggedIn(tick: Long): Boolean {
            return CdnManager.isUseFallback()
        }

        private fun readPosition(presenter: BtvPlayPresenter, contentId: String?, emitter: ObservableEmitter<Int>) {
            val record = presenter.database.findByCode(contentId)
            if (record != null && record.position!!.toInt() > 0) {
                emitter.onNext(record.position!!.toInt())
            } else {
                emitter.onNext(0)
            }
        }

        private fun writeRecord(presenter: BtvPlayPresenter, contentId: String, position: Int, emitter: ObservableEmitter<Int>) {
            presenter.database.savePlayback(PlaybackPosition(contentId, position.toString()))
            emitter.onNext(0)
        }

        private fun deleteRecord(contentId: String, presenter: BtvPlayPresenter, emitter: ObservableEmitter<Int>) {
            val record = PlaybackPosition()
            record.code = contentId
            presenter.database.deletePlayback(record)
            emitter.onNext(0)
        }

        private fun logPositionError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        private fun logRecordError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        private fun logClearError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
