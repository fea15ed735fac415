/*
 * Loads one football match picked by the launching intent's extras and drives the playback screen
 * for it: a live channel, a replay, a start-time countdown, or a message when none of these
 * applies. loadMatch asks DayMatchPresenter, which calls back onMatchLoaded or onMatchFailed. The
 * first match returned becomes currentMatch, its time is converted to local, a SearchParams is
 * filled for the header and tabs, and updatePlayState chooses what to play. A replay without a URL
 * goes through EpgPresenter, whose onEpgLoaded result is split, sorted and stored by EpgManager
 * before hasEpgForMatch searches it.
 */
package com.live.channel.impl.presenter

import com.common.utils.device.DateUtils
import com.core.layout.RxSchedulers
import com.live.bean.EpgDate
import com.live.mvp.contract.PlaybackContract
import com.live.epg.ChannelManager
import com.live.epg.EpgManager
import com.live.epg.MatchReminderManager
import com.live.ui.match.MatchBackPlayFragment
import com.module.ui.BaseActivity
import com.module.util.EventTracker
import com.rentarex.bean.EpgProgram
import com.rentarex.cdn.TimeUtils
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.EpgPresenter
import com.rentarex.presenter.DayMatchPresenter
import com.rentarex.result.Channel
import com.rentarex.result.EpgData
import com.rentarex.result.Match
import com.rentarex.result.MatchChannel
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringNotEmpty
import com.rentarex.view.DayMatchView
import com.rentarex.view.EpgView
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class MatchDetailPresenter(private val activity: BaseActivity, private val view: PlaybackContract.PlaybackView) : PlaybackContract.PlaybackPresenter, EpgView, DayMatchView {
    private val className = javaClass.simpleName
    /**
     * Null until onMatchLoaded gets a non-empty list; until then onSubscribeClicked does nothing
     * and playCurrentMatch shows the no-channel message.
     */
    private var currentMatch: Match? = null

    private val leagueNames = listOf("Brazilian Campeonato Paulista", "Brazilian Campeonato Gaucho", "Brazilian Campeonato Mineiro", "Copa Do Brasil")
    /**
     * This presenter is passed in as the DayMatchView, so the results of its requests come back
     * through onMatchLoaded and onMatchFailed.
     */
    private val matchRequester = DayMatchPresenter(this)

    override fun onStart() {

    }

    override fun onStop3() {

    }

    override fun loadMatch() {
        view.showLoading()
        val matchId = activity.intent.getStringExtra("extra_game_id")
        val leagueId = "all"
        val date = activity.intent.getStringExtra("extra_date")
        // The league is always "all" and the third argument is empty, so the result is narrowed
        // only by the date and game id taken from the intent extras.
        matchRequester.loadFootballMatch(leagueId, date, "", matchId)
    }

    override fun onSubscribeClicked() {
        currentMatch?.run {
            // This is the same condition that sets params.paused in populateSubscriptionState, so
            // clicks only act when the header was built with that flag true.
            if (findFirstChannel() && compareToGameTime()) {
                // The toggle is wrapped in an Observable bound to the activity lifecycle, so the
                // result handler is not called once that lifecycle has ended.
                Observable.just(this)
                    .map { toggleSubscribe(it) }
                    .bindLifecycle(activity.bindToLifecycle<Any>())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe({ handleSubscribeResult(it) }) { throwable -> throwable.printStackTrace() }
            }
        }
    }

    /**
     * Flips the reminder for the match and returns the new subscribed state. It mutates the Match
     * it is given, which is currentMatch when called from onSubscribeClicked.
     */
    private fun toggleSubscribe(match: Match): Boolean {
        match.run {
            if (isSubscribed) {
                MatchReminderManager.removeReminder(this)
                isSubscribed = false
            } else {
                MatchReminderManager.addReminder(this)
                // isInTenMinutes is recomputed only when subscribing. On unsubscribe the earlier
                // value stays and is passed to showSubscribeToast.
                isInTenMinutes = calcInTenMinutes()
                if (isInTenMinutes) {
                    MatchReminderManager.skipGame(gameId)
                }
                isSubscribed = true
            }
            return isSubscribed
        }
    }

    private fun handleSubscribeResult(isSubscribed: Boolean) {
        view.setSubscribed(isSubscribed)
        // This reads isInTenMinutes from currentMatch, which is the same object toggleSubscribe
        // just updated.
        view.showSubscribeToast(isSubscribed, currentMatch?.isInTenMinutes ?: false)
        EventTracker.logSubscribeEvent(isSubscribed)
    }

    /**
     * Linear search over a copy of every column's channels. It returns null when that list is
     * empty or no channelCode is equal to the one given.
     */
    fun findChannelByCode(channelCode: String): Channel? {
        val list = ChannelManager.getColumnChannelsCopy(ChannelManager.getAllColumnId())
        if(list.isListEmpty()) return null
        for (channel in list) {
            if (channelCode == channel.channelCode) {
                return channel
            }
        }

        return null
    }

    /**
     * Hands the activity's lifecycle binding to callers of the view interfaces, so their requests
     * end with the activity.
     */
    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return activity.bindToLifecycle()
    }

    override fun onMatchLoaded(matchList: List<Match>, date: String, matchId: String) {
        if (matchList.isListEmpty()) {
            view.hideLoading()
            view.showNoMatch()
        } else {
            val match = matchList[0]
            currentMatch = match
            // Later steps rely on the "yyyy-MM-dd HH:mm" layout: populateDetail cuts it by
            // character position, and hasEpgForMatch splits it at the space.
            match.gameTime = TimeUtils.convertUtcToLocal(match.gameTime, "yyyy-MM-dd HH:mm")
            loadMatchDetail(match)
        }
    }

    override fun onMatchFailed(errCode: String, date: String, matchId: String) {
        view.hideLoading()
        view.showNoMatch()
    }

    private fun loadMatchDetail(match: Match) {
        // No scheduler is applied, so filling and showing run at once on the thread that delivered
        // onMatchLoaded.
        Observable.just(SearchParams()).map { fillMatchDetail(match, it) }.subscribe(
            { showMatchDetail(match, it) }
        ) { onDetailLoadError(it) }
    }

    private fun fillMatchDetail(match: Match, params: SearchParams): SearchParams {
        populateDetail(params, match)
        populateSubscriptionState(params, match)
        return params


    }

    private fun showMatchDetail(match: Match, params: SearchParams) {
        view.hideLoading()
        view.showMatchHeader(params)
        view.showMatchTabs(params, match)
        updatePlayState(params, match)
    }

    private fun onDetailLoadError(throwable: Throwable) {
        view.hideLoading()
    }

    private fun populateDetail(params: SearchParams, match: Match) {
        params.apply {
            match.team_a.let {
                gameId = it.teamLogo ?: ""
                matchId = it.teamName
            }
            match.team_b.let {
                keyword = it.teamLogo ?: ""
                channelCode = it.teamName
            }
            roomId = match.matchName ?: ""
            finished = match.isGameOnGoing
            started = match.isGameEnd
            // For a time laid out as yyyy-MM-dd HH:mm, token becomes yyyy/MM/dd HH:mm for a
            // finished game, or just yyyy/MM/dd otherwise, where userId then holds the HH:mm part.
            // Positions up to 11 are read, so a shorter string would throw inside the map and
            // reach onDetailLoadError.
            match.gameTime.let { gameTime ->
                if (match.isGameEnd) {
                    userId = match.score ?: ""
                    token = gameTime.substring(0, 4) + "/" + gameTime.substring(5, 7) + "/" + gameTime.substring(8, 10) + " " + gameTime.substring(11)
                }
                else {
                    userId = match.gameTime.substring(11)
                    token = gameTime.substring(0, 4) + "/" + gameTime.substring(5, 7) + "/" + gameTime.substring(8, 10)
                }
            }
        }

    }

    private fun populateSubscriptionState(params: SearchParams, match: Match) {
        params.apply {
            // Records whether subscribing is allowed, under the same check onSubscribeClicked
            // uses.
            paused = match.findFirstChannel() && match.compareToGameTime()
            cancelled = MatchReminderManager.isReminded(match)
            // This keeps currentMatch in step with the stored reminder, so the next toggle in
            // onSubscribeClicked() starts from that state.
            currentMatch?.isSubscribed = cancelled
        }
    }

    /**
     * The checks run in a fixed order, and the first one that applies wins: play restriction, then
     * finished game, then missing channel, then game in progress, then upcoming game.
     */
    private fun updatePlayState(params: SearchParams, match: Match) {
        if (UserSessionManager.isPlayRestricted()) {
            view.showPlayRestricted()
            return
        }
        if (match.isGameEnd) {
            playPlayback(match)
            return
        }
        if (!match.findFirstChannel()) {
            // Without a channel, a listed league that is in progress gets the unsupported message
            // and any other match falls to showNoChannel.
            if (leagueNames.contains(match.matchName) && match.isGameOnGoing) {
                view.showUnsupportedLeague()
                return
            }
            view.showNoChannel()
            return
        }
        if (match.isGameOnGoing) {
            if (leagueNames.contains(match.matchName)) {
                view.showUnsupportedLeague()
                return
            }
            playChannel(match)
            return
        }
        // Play right away when the game starts within a minute, otherwise show its start time in seconds
        val startTime = DateUtils.parseTime(match.gameTime, "yyyy-MM-dd HH:mm")
        // Example: a start 30 s away gives 30, under 60, so the channel plays. A start already
        // past gives a negative value and also plays. A start 5 minutes away gives 300, so the
        // start time is shown instead; it is passed as epoch seconds, not as the time remaining.
        if ((startTime - System.currentTimeMillis()) / 1000L < 60L) {
            playChannel(match)
        } else {
            view.showGameStartTime(startTime / 1000L)
        }
    }

    override fun onEpgLoaded(data: EpgData?, date: String?) {
        // Only programList is checked before the double-bang; channelCode is dereferenced as it
        // stands.
        if (data != null && !data.programList.isListEmpty()) {
            loadEpgPrograms(
                data.programList!!, data.channelCode!!
            )
        } else {
            view.hideReplayLoading()
            view.showNoReplay()
        }
    }

    override fun onEpgFailed(errCode: String, date: String?) {
        view.hideReplayLoading()
        view.showNoReplay()
    }

    private var subscription: Disposable? = null
    /**
     * Any earlier pipeline still running is disposed first, so only the latest EPG response is
     * stored and applied.
     */
    private fun loadEpgPrograms(list: List<EpgProgram>, channelCode: String) {
        subscription?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        subscription = Observable.just(list)
            .map { toEpgList(it) }
            .map { sortEpgList(it) }
            .map { filterEpgByChannel(channelCode, it) }
            .subscribeOn(Schedulers.io())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                { applyEpgToChannel(channelCode, it) },
                { onEpgLoadError(it) }
            )
    }

    private fun toEpgList(list: List<EpgProgram>): ArrayList<EpgProgram> {
        return EpgManager.instance.splitCrossDayPrograms(list)
    }

    private fun sortEpgList(list: ArrayList<EpgProgram>): ArrayList<EpgProgram> {
        EpgManager.instance.sortPrograms(list)
        return list
    }

    private fun filterEpgByChannel(channelCode: String, list: ArrayList<EpgProgram>): ArrayList<EpgProgram> {
        EpgManager.instance.markReserved(list, channelCode)
        return list
    }

    /**
     * Stores the processed list first, because hasEpgForMatch reads it back from EpgManager. When
     * the lookup succeeds it has already started the replay, so only a failed lookup shows the
     * no-replay message.
     */
    private fun applyEpgToChannel(channelCode: String, list: ArrayList<EpgProgram>) {
        EpgManager.instance.putBackPrograms(channelCode, list)
        currentMatch?.run {
            if (firstChannel == null) {
                return
            }
            if (hasEpgForMatch(this)) {
                return
            }

            view.hideReplayLoading()
            view.showNoReplay()
        }
    }

    private fun onEpgLoadError(throwable: Throwable) {
        view.hideReplayLoading()
        view.showNoReplay()
        throwable.printStackTrace()
    }

    fun playChannel(match: Match?) {
        val matchChannel = match?.firstChannel
        // A channel is playable only if the match names one and that code also exists among the
        // column channels. Otherwise, including when match is null, the no-channel message is
        // shown.
        val channel = matchChannel?.run {  findChannelByCode(channelCode) }
        if (matchChannel != null && channel != null) {
            view.playLive(matchChannel.channelCode)
        } else {
            view.showNoChannel()
        }
    }

    /**
     * Created on first use. This presenter is passed in as the EpgView, so the loaded EPG returns
     * through onEpgLoaded or onEpgFailed.
     */
    private val apiLazy by lazy {
        EpgPresenter(this)
    }

    private fun playPlayback(match: Match) {
        val channel = match.firstChannel
        // A direct playback URL takes priority, and the EPG is only consulted when there is no URL
        // and the match names a channel.
        if (match.playBackUrl.isStringNotEmpty()) {
            view.toPlayBack(match.playBackUrl)
        } else if (channel == null) {
            view.showNoReplay()
        } else {
            view.showReplayLoading()
            // fromCallable runs requestEpgForChannel on the io scheduler. It returns an empty
            // string because RxJava 2 does not allow a null result from a callable.
            Observable.fromCallable { requestEpgForChannel(match, channel) }
            .subscribeOn(Schedulers.io()).subscribe()
        }

    }

    private fun requestEpgForChannel(match: Match, matchChannel: MatchChannel): String {
        // hasEpgForMatch starts the replay itself when the stored programs already cover the
        // match, so no new EPG request is made in that case.
        if (hasEpgForMatch(match)) {
            return ""
        }
        apiLazy.loadEpg(matchChannel.channelCode, ChannelManager.getAllColumnId(), match.gameId)
        return ""
    }

    /**
     * This is a lookup with a side effect: a true result means matchEpgPrograms has already filled
     * playerState and called playEpgReplay.
     */
    private fun hasEpgForMatch(match: Match): Boolean {
        val matchChannel = match.firstChannel ?: return false
        val gameId = match.gameId
        val list = EpgManager.instance.getBackPrograms(matchChannel.channelCode)
        if (list.isListEmpty()) {
            return false
        }
        // The day comes from the text before the space in gameTime. If gameTime is empty, today's
        // date in yyyy-MM-dd form is used instead.
        val currDay = if (match.gameTime.isNotEmpty()) {
            match.gameTime.split(" ")[0]
        } else {
            DateUtils.formatCurrentTime("yyyy-MM-dd")
        }

        // Look on the match day first, then on the following day
        return matchEpgPrograms(EpgManager.instance.getUpcomingPrograms(EpgDate("", currDay), list), matchChannel, gameId) ||
                matchEpgPrograms(EpgManager.instance.getUpcomingPrograms(EpgDate("", TimeUtils.addDays(currDay, 1, "yyyy-MM-dd")), list), matchChannel, gameId)
    }

    private fun matchEpgPrograms(list: ArrayList<EpgProgram>, matchChannel: MatchChannel, gameId: String): Boolean {
        if (list.isEmpty()) {
            return false
        }
        // Collect the consecutive programs named like the match's EPG entry
        var startUpdate = false
        val result = java.util.ArrayList<EpgProgram>()
        // Only the first run is kept. Example: names A, X, X, B, X with epgName X gives the two
        // programs at positions 1 and 2, and the loop stops at B.
        for (epgProgram in list) {
            if (matchChannel.epgName == epgProgram.programName) {
                startUpdate = true
                result.add(epgProgram)
            } else if (startUpdate) {
                break
            }
        }
        if (startUpdate) {
            // Returns true only if the channel is also found among the column channels. The shared
            // playerState is filled before playEpgReplay is called.
            return ChannelManager.getColumnChannels(ChannelManager.getAllColumnId())
                ?.let { list ->
                    list.forEach {
                        // Both this loop and let are inline, so "return true" exits
                        // matchEpgPrograms directly. Falling out of the loop yields false, and so
                        // does a null channel list.
                        if (it.channelCode.equals(matchChannel.channelCode)) {
                            MatchBackPlayFragment.playerState.currentChannel = it
                            MatchBackPlayFragment.playerState.epgPrograms = result
                            view.playEpgReplay()
                            return true
                        }
                    }
                false
                }?: false
        }
        return false
    }

    override fun playCurrentMatch() {
        // playChannel handles a null currentMatch by showing the no-channel message.
        playChannel(currentMatch)
    }


}
