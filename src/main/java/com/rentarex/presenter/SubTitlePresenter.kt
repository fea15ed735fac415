/*
 * Loads subtitles for a program through SubTitleApi and reports them to the view. The observer
 * keeps the programId it was created with and passes it along with the result, which lets the view
 * match each reply to the program it asked for. Errors reach the view as a code from
 * resolveErrorCode.
 */
package com.rentarex.presenter

import com.rentarex.api2.SubTitleApi
import com.rentarex.bean.SubTitleResult
import com.rentarex.observer.BaseObserver
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.SubTitleView

class SubTitlePresenter(view: SubTitleView) : ValueHolder<SubTitleView>(view) {

    fun loadSubTitles(programId: String) {
        SubTitleApi.getInstance()
            .getSubTitles(programId)
            .bindLifecycle(getValue().lifecycleTransformer())
            .subscribe(SubTitleObserver(this, programId))
    }

    class SubTitleObserver internal constructor(private val presenter: SubTitlePresenter, private val programId: String) : BaseObserver<SubTitleResult>() {

        override fun onNext(result: SubTitleResult) {
            super.onNext(result)
            presenter.getValue().onSubTitleSuccess(result, programId)
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            presenter.getValue().onSubTitleError(error.resolveErrorCode("EA7", "500", "500"))
        }
    }
}
