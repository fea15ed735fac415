/*
 * Loads thumbnail data for a snapshot URL and tells the ThumbnailCallback view whether usable data
 * arrived. The presenter keeps the current subscription in disposable: ThumbnailObserver stores it
 * in onSubscribe, and the next loadThumbnail call disposes it first. As a result, only the latest
 * request can still deliver results.
 */
package com.rentarex.presenter

import com.rentarex.view.ThumbnailCallback
import com.rentarex.api2.ThumbnailApi
import com.rentarex.observer.BaseObserver
import com.rentarex.result.ThumbnailResult
import com.rentarex.rx.isListNotEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import io.reactivex.disposables.Disposable

class ThumbnailPresenter(view: ThumbnailCallback) : ValueHolder<ThumbnailCallback>(view) {

    private val tag = javaClass.simpleName
    private var disposable: Disposable? = null

    fun loadThumbnail(snapInfoUrl: String) {
        // A URL that isStringEmpty reports unavailable at once, without a request and without
        // touching the stored subscription.
        if (snapInfoUrl.isStringEmpty()) {
            value.onThumbnailUnavailable()
            return
        }
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
            disposable = null
        }
        ThumbnailApi.get()
                .getThumbnail(snapInfoUrl)
                .compose(value.lifecycleProvider())
                .subscribe(ThumbnailObserver(this))
    }

    class ThumbnailObserver(private val presenter: ThumbnailPresenter) : BaseObserver<ThumbnailResult>() {

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            presenter.disposable = d
        }

        override fun onNext(result: ThumbnailResult) {
            super.onNext(result)
            // Both a non-empty source_url and a non-empty combines list are required; if either is
            // missing, the view gets the same unavailable callback as on an error.
            if (result.source_url.isStringNotEmpty() && result.combines.isListNotEmpty()) {
                presenter.value.onThumbnailLoaded(result)
            } else {
                presenter.value.onThumbnailUnavailable()
            }
        }

        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            presenter.value.onThumbnailUnavailable()
        }
    }
}
