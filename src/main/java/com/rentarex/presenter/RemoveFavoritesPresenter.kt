package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.DelFavoriteResult
import com.rentarex.result.FavoriteList
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.RemoveFavoritesView

/**
 * Description:delete favorites
 */
class RemoveFavoritesPresenter(view: RemoveFavoritesView) : ValueHolder<RemoveFavoritesView>(view) {

    /**
     * Only ids go to the server. list may be null; it is kept in the observer and handed back
     * unchanged on success, so the view knows which items the request covered. The lifecycle
     * transformer is applied with compose here, not bindLifecycle.
     */
    fun removeFavorites(ids: List<Int>, list: FavoriteList?) {
        PortalHelper.get()
            .delFavorite(ids)
            .compose(value.lifecycleTransformer())
            .subscribe(RemoveFavoritesObserver(this, list))
    }

    private class RemoveFavoritesObserver(
        private val outer: RemoveFavoritesPresenter,
        private val list: FavoriteList?
    ) :
        BaseObserver<DelFavoriteResult>() {
        override fun onNext(delFavoriteResult: DelFavoriteResult) {
            super.onNext(delFavoriteResult)
            // The DelFavoriteResult body is not read; any onNext counts as a successful delete.
            outer.value.onDeleteSuccess(list)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Same code mapping as DelSubscribePresenter: "EA7", "500", "500".
            outer.value.onDeleteFailed(e.resolveErrorCode("EA7", "500", "500"))
        }

    }

}
