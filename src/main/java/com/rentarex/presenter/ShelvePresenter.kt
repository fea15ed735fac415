/*
 * Loads one page of a shelf and reports the result to the view together with the shelf id. Only
 * the latest loadShelve request stays active. On subscription each observer disposes the
 * presenter's stored disposable if it is still live, then replaces it with its own.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.GetShelveResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.ShelveView
import io.reactivex.disposables.Disposable

class ShelvePresenter(view: ShelveView) : ValueHolder<ShelveView>(view) {

    private var tag = javaClass.simpleName

    var disposable: Disposable? = null

    fun loadShelve(
        id: Int, columnType: String, pageNo: Int,
        pageSize: Int, type: Int?, flag: Int
    ) {
        val rxJava =
            PortalHelper.get().getShelve(id, columnType, pageNo, pageSize, type, flag)
                .bindLifecycle(
                    getValue().lifecycleTransformer()
                )
        // The id is handed to the observer as its position, so both view callbacks receive the id
        // passed here.
        rxJava.subscribe(ShelveObserver(this, id))
    }

    class ShelveObserver internal constructor(private val presenter: ShelvePresenter, private val position: Int) :
        BaseObserver<GetShelveResult>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Disposing here drops an earlier request that is still running, so its result cannot
            // reach the view once a newer load has started.
            if (presenter.disposable != null && !presenter.disposable!!.isDisposed) {
                presenter.disposable!!.dispose()
            }
            presenter.disposable = d
        }


        override fun onNext(result: GetShelveResult) {
            super.onNext(result)
            presenter.getValue().onShelveSuccess(result, position)
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            presenter.getValue().onShelveError(error.resolveErrorCode("eb2", "500", "500"), position)
        }
    }

}
