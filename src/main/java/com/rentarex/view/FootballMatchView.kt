package com.rentarex.view

import com.rentarex.result.Match
import com.trello.rxlifecycle3.LifecycleTransformer

interface FootballMatchView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showTeams(teams: List<Match>)
    fun showMatches(matches: List<Match>, requestType: Int)
    fun showError(code: String)
    fun showError(code: String, requestType: Int)
}
