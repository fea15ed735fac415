package com.rentarex.callback

import com.rentarex.result.StartPlayLiveResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface PlayStartListener {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun handlePlayResult(result: StartPlayLiveResult)
    fun handleError(code: String)
}
