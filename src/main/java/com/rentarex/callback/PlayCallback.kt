package com.rentarex.callback

import com.rentarex.result.StartPlayBTVResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface PlayCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onStartPlayBTV(result: StartPlayBTVResult)
    fun onPlayError(code: String)
}
