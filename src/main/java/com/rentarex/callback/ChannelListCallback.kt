package com.rentarex.callback

import com.rentarex.result.GetFavoritesResultData
import com.trello.rxlifecycle3.LifecycleTransformer

interface ChannelListCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showFavorites(data: GetFavoritesResultData?)
    fun showError(code: String)
}
