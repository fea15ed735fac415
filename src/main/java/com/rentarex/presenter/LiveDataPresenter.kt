/*
 * Runs a live search for a channel and flag and shows the returned data on the view, or a resolved
 * error code on failure. One Disposable is kept: the observer disposes the previous subscription
 * in onSubscribe before recording the new one. Repeated loadLiveData calls thus leave only the
 * latest request subscribed.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetLiveDataResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.disposeQuietly
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.LiveDataView
import io.reactivex.disposables.Disposable

class LiveDataPresenter(view: LiveDataView) : ValueHolder<LiveDataView>(view) {
    private var disposable: Disposable? = null

    fun loadLiveData(channel: String, flag: Int) {
        PortalHelper.api
                .liveSearch(channel, flag)
                .bindLifecycle(value.lifecycleTransformer)
                .subscribe(object : BaseObserver<GetLiveDataResult>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // Disposing first matters, because storing d without it would leave the
                        // earlier request subscribed, and its reply could reach the view after the
                        // newer one.
                        dispose()
                        disposable = d
                    }

                    override fun onNext(result: GetLiveDataResult) {
                        super.onNext(result)
                        value.showLiveData(result.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        val error = e.resolveErrorCode("eb2", "500", "500")
                        value.showError(error)
                    }
                })
    }

    /**
     * 停止接口调用和销毁
     */
    private fun dispose() {
        if (disposable != null) {
            disposable!!.disposeQuietly()
        }
        disposable = null
    }
}
