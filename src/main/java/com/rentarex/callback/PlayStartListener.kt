package com.rentarex.callback

import com.rentarex.result.StartPlayLiveResult
import com.trello.rxlifecycle3.LifecycleTransformer

/** The view of PlayApi: a live channel's play addresses. */
interface PlayStartListener {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun handlePlayResult(result: StartPlayLiveResult)
    fun handleError(errCode: String)
}
