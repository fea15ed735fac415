package com.rentarex.view

import com.rentarex.result.StartPlayVODResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface PlayVodCallback {
    fun <T> lifecycleProvider(): LifecycleTransformer<T>
    fun onPlayVodSuccess(result: StartPlayVODResult, episode: Int)
    fun onPlayVodError(code: String, episode: Int)
}
