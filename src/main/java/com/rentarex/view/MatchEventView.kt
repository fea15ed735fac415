package com.rentarex.view

import com.rentarex.result.MatchEventData
import com.trello.rxlifecycle3.LifecycleTransformer

interface MatchEventView {
    val lifecycle: LifecycleTransformer<*>
    fun showMatchEvents(data: MatchEventData)
    fun showError(code: String)
}
