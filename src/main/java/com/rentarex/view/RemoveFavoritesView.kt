package com.rentarex.view

import com.rentarex.result.FavoriteList
import com.trello.rxlifecycle3.LifecycleTransformer

interface RemoveFavoritesView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onDeleteSuccess(favorite: FavoriteList?)
    fun onDeleteFailed(code: String)
}
