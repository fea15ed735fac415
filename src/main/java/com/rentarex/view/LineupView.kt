package com.rentarex.view

import com.rentarex.result.LineupData
import com.trello.rxlifecycle3.LifecycleTransformer

interface LineupView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onLineupSuccess(data: LineupData)
    fun onLineupError(code: String)
}
