/*
 * Loads recommended column content for the given paging and filter arguments and reports it to the
 * view. The request is composed with SchedulerHelper.io2main before the lifecycle binding. The
 * observer forwards only a response whose column list has entries; every other outcome goes to the
 * view's error callback as a code.
 */
package com.rentarex.presenter

import com.core.layout.SchedulerHelper
import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.RecommendColumnContentResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListNotEmpty
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.RecommendColumnView

class RecommendColumnPresenter(view: RecommendColumnView) : ValueHolder<RecommendColumnView>(view) {

    fun loadColumns(
        parentColumnId: Int?,
        columnCode: String?,
        pageNo: Int,
        pageSize: Int?,
        colType: Int?,
        sourceCode: String?
    ) {
        val rxJava = PortalHelper
            .get().getRecommendColumnContent(parentColumnId, columnCode, pageNo, pageSize, colType, sourceCode)
            .compose(SchedulerHelper.io2main())
        rxJava.bindLifecycle(getValue().lifecycleTransformer()).subscribe(RecommendColumnObserver(this))

    }

    class RecommendColumnObserver internal constructor(presenter: RecommendColumnPresenter) : BaseObserver<RecommendColumnContentResult>() {

        private val presenter: RecommendColumnPresenter

        init {
            this.presenter = presenter
        }

        override fun onNext(result: RecommendColumnContentResult) {
            super.onNext(result)
            // Success is reported only when isListNotEmpty holds for the data's columnList, and
            // the data!! below relies on that check failing whenever data is null. Any other reply
            // reaches the view as the fixed code portal100022 rather than as an empty success.
            if (result.data?.columnList.isListNotEmpty()) {
                presenter.getValue().onRecommendColumnSuccess(result.data!!)
            } else {
                presenter.getValue().onRecommendColumnError("portal100022")
            }
        }

        override fun onError(error: Throwable) {
            super.onError(error)
            presenter.getValue().onRecommendColumnError(error.resolveErrorCode("EA7", "EA9", "500"))
        }
    }
}
