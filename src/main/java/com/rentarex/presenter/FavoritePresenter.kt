/*
 * Sends an add-favorite request for a list of content ids and reports the outcome to the held
 * view. The request passes through bindLifecycle with the view's transformer before subscribing.
 * The observer sends a non-empty favorite list to showFavorites and sends anything else, including
 * a missing body, to showError.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.AddFavoriteResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListNotEmpty
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.FavoriteView

class FavoritePresenter(view: FavoriteView) : ValueHolder<FavoriteView>(view) {
    fun addFavorite(type: String, contentId: List<String>, checkFlag: Boolean = false) {
        PortalHelper.api
                .addFavorite(type, contentId, checkFlag)
                .bindLifecycle(value.lifecycleTransformer)
                .subscribe(
                        object : BaseObserver<AddFavoriteResult>() {
                            override fun onNext(result: AddFavoriteResult) {
                                super.onNext(result)
                                // A reply with no data, a null list or an empty list counts as
                                // failure and shows the fixed string "error code" rather than a
                                // resolved code.
                                if (result.data != null && result.data!!.favoriteList != null && isListNotEmpty(result.data!!.favoriteList)) {
                                    value.showFavorites(result.data!!.favoriteList!!)
                                } else {
                                    value.showError("error code")
                                }
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                val error = e.resolveErrorCode("EA7", "500", "500")
                                value.showError(error)
                            }
                        }
                )
    }
}
