/*
 * Adds one channel to the favorites through the portal helper and reports the outcome to the
 * FavoriteCallback view. addFavorite wraps the channel code in a one-element list, binds the
 * request to the view's lifecycle and subscribes a FavoriteObserver. That observer carries the
 * channel and its list position, so the view can tell which row the answer belongs to.
 */
package com.rentarex.presenter

import com.rentarex.view.FavoriteCallback
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.AddFavoriteResult
import com.rentarex.result.Channel
import com.rentarex.result.FavIdDataItem
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListNotEmpty
import com.rentarex.rx.resolveErrorCode

class AddChannelFavoritePresenter(view: FavoriteCallback) : ValueHolder<FavoriteCallback>(view) {

    fun addFavorite(type: String, channel: Channel, position: Int) {
        val codeList = mutableListOf(channel.channelCode)
        PortalHelper.get()
                .addFavorite(type, codeList, false)
                .bindLifecycle(value.lifecycleProvider())
                .subscribe(FavoriteObserver(this, channel, position))
    }

    class FavoriteObserver(private val presenter: AddChannelFavoritePresenter, private val channel: Channel, private val position: Int) : BaseObserver<AddFavoriteResult>() {

        override fun onNext(result: AddFavoriteResult) {
            super.onNext(result)
            val favoriteList: List<FavIdDataItem>? = result.data?.favoriteList
            // A null or empty favorite list counts as failure, so a reply that carries no favorite
            // ids reaches onFavoriteError, not onFavoriteAdded.
            if (favoriteList != null && favoriteList.isListNotEmpty()) {
                presenter.value.onFavoriteAdded(favoriteList, channel, position)
            } else {
                presenter.value.onFavoriteError("error code")
            }
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            presenter.value.onFavoriteError(resolveErrorCode(throwable, "EA7", "500", "500"))
        }
    }
}
