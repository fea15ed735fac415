package com.rentarex.view

import com.rentarex.result.Channel
import com.rentarex.result.FavIdDataItem
import com.trello.rxlifecycle3.LifecycleTransformer

interface FavoriteCallback {
    fun <T> lifecycleProvider(): LifecycleTransformer<T>
    fun onFavoriteAdded(favoriteList: List<FavIdDataItem>, channel: Channel, position: Int)
    fun onFavoriteError(code: String)
}
