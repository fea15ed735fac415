/*
 * Drives a match-schedule screen. onStart builds a strip of dates and hands it to the view.
 * Selecting a date either serves matches cached in MatchScheduleActivity.mMatchMap or asks
 * DayMatchPresenter to fetch them. The fetch callbacks convert game times to local time, keep only
 * matches on the requested day, mark reminder state, cache the result and show it. Cache keys are
 * the date with dashes removed (yyyy-MM-dd becomes yyyyMMdd), and a matchId other than "all"
 * narrows what is shown to that one match.
 */
package com.live.channel.impl.presenter

import com.common.utils.device.DateUtils
import com.core.layout.RxSchedulers
import com.live.bean.MatchDate
import com.live.mvp.contract.ChannelContract
import com.live.epg.MatchReminderManager
import com.live.ui.activity.MatchScheduleActivity
import com.module.ui.BaseActivity
import com.rentarex.view.DayMatchView
import com.rentarex.cdn.TimeUtils
import com.rentarex.presenter.DayMatchPresenter
import com.rentarex.result.Match
import com.rentarex.rx.isListEmpty
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * 赛程列表
 */
class MatchSchedulePresenter(private val activity: BaseActivity, view: ChannelContract.ChannelView)
    : ChannelContract.ChannelPresenter, DayMatchView {

    private val tag = "MatchSchedulePresenter"
    /**
     * Built with this presenter as its DayMatchView, so fetch results come back through
     * onMatchLoaded and onMatchFailed.
     */
    private var matchRequest = DayMatchPresenter(this)
    private var view: ChannelContract.ChannelView = view


    /**
     * Holds the pending row selection so that a newer call cancels the older one before its
     * position reaches the view.
     */
    private var loadDisposable: Disposable? = null
    fun selectStartMatch(matchList: ArrayList<Match>, defaultRow: Int) {
        if (loadDisposable != null && !loadDisposable!!.isDisposed) {
            loadDisposable!!.dispose()
        }
        // The comparison below is between strings, so it orders times correctly only when gameTime
        // uses this same zero-padded "yyyy-MM-dd HH:mm" form.
        val currentTime = DateUtils.getCurrentTime("yyyy-MM-dd HH:mm")
        // Only the first match decides which position gets selected
        loadDisposable = Observable.create(ObservableOnSubscribe<Int> { emitter ->
            for (match in matchList) {
                val gameTime = match.gameTime
                if (gameTime > currentTime) {
                    // If the first match starts after now, row 0 is selected and defaultRow is
                    // ignored.
                    emitter.onNext(0);
                    break
                }
                // A negative index falls back to 0. An empty list emits nothing, so no row is
                // selected.
                emitter.onNext(if (defaultRow < 0) 0 else defaultRow);
                break;
            }
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        { position -> view.setSelectedMatch(position) },
                        { throwable ->
                        }
                )
    }

    /**
     * Used only by loadFilteredMatches, so a new filter request cancels one still running.
     */
    private var filterDisposable: Disposable? = null
    fun updateMatches(matchList: ArrayList<Match>) {
        if (isListEmpty(matchList)) {
            return
        }
        // The list is changed in place, so the value returned by map is not used. An empty list
        // returns early, before refreshMatches is called.
        Observable.just(matchList)
                .map { matchs ->
                    for (match in matchs) {
                        // These are the same Match objects held in mMatchMap, so their cached
                        // reminder flags change too.
                        match.subscribed = MatchReminderManager.isReminded(match)
                    }
                    matchs
                }
                .compose(RxSchedulers.applyAsyncSchedulers())
                .subscribe(
                        { view.refreshMatches() },
                        { t -> t.printStackTrace() }
                )
    }

    private fun loadDates() {
        Observable.create(ObservableOnSubscribe<ArrayList<MatchDate>> { emitter ->
            emitter.onNext(buildDateList())
        })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        { matchList -> view!!.showDates(matchList) },
                        { }
                )
    }

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> {
        return activity.bindToLifecycle()
    }

    override fun onStart() {
        loadDates()
    }


    /**
     * Makes the first selection of today fetch from the network even when today is already cached.
     * After that, today is served like any other date.
     */
    private var firstLoad: Boolean = true
    /**
     * 后台拉取数据
     */
    fun selectDate(matchDate: MatchDate, selectedMatchId: String) {
        val trim = matchDate.yearInfo.replace("-", "").trim();
        if (DateUtils.isToday(matchDate.yearInfo, "yyyy-MM-dd") && firstLoad) {
            matchRequest?.loadFootballMatch("all", trim, selectedMatchId, null);
            firstLoad = false
            return
        }
        // A missing key means the date was never loaded or the load failed. A key mapped to an
        // empty list means it loaded with no matches.
        if (!MatchScheduleActivity.mMatchMap.containsKey(trim)) {
            matchRequest.loadFootballMatch("all", trim, selectedMatchId, null)
            return
        }
        val matchList = MatchScheduleActivity.mMatchMap[trim]
        if (matchList == null || matchList.isEmpty()) {
            view.showNoMatches(trim, selectedMatchId)
            return
        }
        loadFilteredMatches(matchList, trim, selectedMatchId)
    }


    /**
     * The result is emitted once by loadDates and passed to view.showDates.
     */
    private fun buildDateList(): ArrayList<MatchDate> {
        val currentTimeMillis = System.currentTimeMillis()
        val matchList = ArrayList<MatchDate>()
        val locale = Locale.getDefault()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", locale)
        // The range -14..15 gives 30 entries: 14 days before today, today, and 15 days after.
        for (i in -14..15) {
            // The product is Int arithmetic. At i = 15 it is 1,296,000,000, which stays below
            // Int.MAX_VALUE (2,147,483,647), and it is then widened when added to the Long.
            val time = currentTimeMillis + 24 * 3600 * 1000 * i
            val yearInfo = simpleDateFormat.format(Date(time))
            // Dropping the first five characters ("yyyy-") leaves "MM-dd" as the short label.
            val simpleDate = yearInfo.substring(5)
            val matchDate = MatchDate(simpleDate, yearInfo)
            matchList.add(matchDate)
        }
        return matchList
    }

    override fun onMatchLoaded(matchList: List<Match>, date: String, matchId: String) {
        if (matchList.isEmpty()) {
            // Caching an empty list lets a later selectDate show "no matches" without fetching
            // again.
            MatchScheduleActivity.mMatchMap[date] = ArrayList()
            view.showNoMatches(date, matchId)
            return
        }

        loadMatchesForDate(matchList, date, matchId)
    }

    // 加载
    private fun loadMatchesForDate(matches: List<Match>, date: String, matchId: String) {
        val filterMatchList = arrayListOf<Match>()
        Observable.fromIterable(matches)
                .map {
                    // After conversion a match can fall on the neighbouring local day, which is
                    // why the filter below compares dates again.
                    it.gameTime = TimeUtils.convertUtcToLocal(it.gameTime, "yyyy-MM-dd HH:mm")
                    it
                }
                .filter { it ->
                    run {
                        // The first 10 characters are the yyyy-MM-dd part. With the dashes
                        // removed, they match the cache key form.
                        val substring = it.gameTime.substring(0, 10)
                        val d = substring.replace("-", "").trim();
                        d == date
                    }
                }
                .map { t ->
                    t.subscribed = MatchReminderManager.isReminded(t);
                    t
                }
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        { t ->
                            filterMatchList.add(t)
                        },
                        { t -> t.printStackTrace() },
                        {
                            // Runs on completion, so the cache and the view are updated only after
                            // every match has passed through.
                            if (filterMatchList.isEmpty()) {
                                MatchScheduleActivity.mMatchMap[date] = ArrayList()
                                view.showNoMatches(date, matchId)
                            } else {
                                loadFilteredMatches(filterMatchList, date, matchId)
                                MatchScheduleActivity.mMatchMap[date] = filterMatchList;
                            }
                        }
                )
    }

    private fun loadFilteredMatches(matchList: ArrayList<Match>, date: String, matchId: String) {
        if (filterDisposable != null && !filterDisposable!!.isDisposed) {
            filterDisposable!!.dispose()
        }
        // "all" shows the list as it is, without reading reminder state again.
        if (matchId == "all") {
            view.showMatches(matchList, date, matchId)
            return
        }
        var filterMatchList: ArrayList<Match> = arrayListOf()
        filterDisposable = Observable.fromIterable(matchList)
                .filter { it -> it.matchId == matchId }
                .map { t ->
                    t.subscribed = MatchReminderManager.isReminded(t)
                    t
                }
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        { t -> filterMatchList.add(t) },
                        { t -> t.printStackTrace() },
                        {
                            if (filterMatchList.isEmpty()) {
                                view.showNoMatches(date, matchId)
                            } else {
                                view.showMatches(filterMatchList, date, matchId)
                            }
                        }
                )
    }

    /**
     * If the date is already cached (for example, a forced refresh of today), the error is not
     * shown and the cached view stays.
     */
    override fun onMatchFailed(errCode: String, date: String, matchId: String) {
        val containsKey = MatchScheduleActivity.mMatchMap.containsKey(date);
        if (containsKey) {
            return
        }
        view.showLoadError(date, matchId)
    }

    override fun onStop3() {
    }

}
