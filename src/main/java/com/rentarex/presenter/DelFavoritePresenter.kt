/*
 * Deletes one favorite on the portal and reports the outcome to the view. deleteFavorite wraps the
 * id in a one-element list for delFavorite. The observer keeps the channel and position it was
 * given, so the success callback tells the view which entry was removed. A failure reaches the
 * view as the code resolveErrorCode builds from the three codes passed to it.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.Channel
import com.rentarex.result.DelFavoriteResult
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.DelFavoriteView

public class DelFavoritePresenter(view: DelFavoriteView) : ValueHolder<DelFavoriteView>(view) {

    public fun deleteFavorite(id: Int, channel: Channel, position: Int) {
        PortalHelper.get().delFavorite(mutableListOf(id))
            .compose(getValue().lifecycleTransformer())
            .subscribe(DelFavoriteObserver(this, channel, position))
    }

    class DelFavoriteObserver internal constructor(private val presenter: DelFavoritePresenter, private val channel: Channel, private val position: Int) : BaseObserver<DelFavoriteResult>() {

        override fun onNext(result: DelFavoriteResult) {
            super.onNext(result)
            presenter.getValue().onDelFavoriteSuccess(channel, position)
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            presenter.getValue().onDelFavoriteError(error.resolveErrorCode("EA7", "500", "500"))
        }
    }
}
