package com.rentarex.view

import com.rentarex.result.Match
import com.trello.rxlifecycle3.LifecycleTransformer

interface DayMatchView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onMatchLoaded(matches: List<Match>, date: String, matchId: String)
    fun onMatchFailed(code: String, date: String, matchId: String)
}
