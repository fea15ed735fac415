package com.rentarex.view

import com.rentarex.result.MatchScoreBoardData
import com.trello.rxlifecycle3.LifecycleTransformer

interface BasePresenter {
    val lifecycle: LifecycleTransformer<*>
    fun showScoreBoard(data: MatchScoreBoardData?)
    fun showError(code: String)
}
