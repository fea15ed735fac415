package com.rentarex.view

import com.rentarex.result.Channel
import com.trello.rxlifecycle3.LifecycleTransformer

interface DelFavoriteView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onDelFavoriteSuccess(channel: Channel, position: Int)
    fun onDelFavoriteError(code: String)
}
