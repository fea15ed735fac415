/*
 * Loads favorites for a query type and shows the result's data on a ChannelListCallback, or an
 * error code on failure, with the request bound to the view's lifecycle and no scheduler set here.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.ChannelListCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetFavoritesResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

class GetFavoritesPresenter(view: ChannelListCallback) : ValueHolder<ChannelListCallback>(view) {

    /**
     * t defaults to false and is passed to getFavorites unchanged.
     */
    fun loadFavorites(queryType: String, t: Boolean = false) {
        val observable = PortalHelper.get().getFavorites(queryType, t)
        bindLifecycle(observable, value.lifecycleTransformer())
            .subscribe(GetFavoritesSubscriber(this))
    }

    class GetFavoritesSubscriber(private val presenter: GetFavoritesPresenter) : BaseObserver<GetFavoritesResult>() {

        override fun onNext(getFavoritesResult: GetFavoritesResult) {
            super.onNext(getFavoritesResult)
            // Only the data field reaches the view; nothing else in the result is checked before
            // showing it.
            presenter.value.showFavorites(getFavoritesResult.data)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // Errors use the eb2, 500 and 500 code set of resolveErrorCode.
            presenter.value.showError(resolveErrorCode(e, "eb2", "500", "500"))
        }
    }

}
