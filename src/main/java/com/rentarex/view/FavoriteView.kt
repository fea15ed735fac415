package com.rentarex.view

import com.rentarex.result.FavIdDataItem
import com.trello.rxlifecycle3.LifecycleTransformer

interface FavoriteView {
    val lifecycleTransformer: LifecycleTransformer<*>
    fun showFavorites(favoriteList: List<FavIdDataItem>)
    fun showError(code: String)
}
