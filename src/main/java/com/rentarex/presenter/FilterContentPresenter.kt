/*
 * Requests one page of content filtered by type, area, year and genre, and sends it to the held
 * FilterContentView, bound to its lifecycle. A reply is sorted into three outcomes: content when
 * the asset list passes isListNotEmpty, an empty state otherwise, and a mapped error code on
 * failure.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.FilterByContentResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListNotEmpty
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.FilterContentView

class FilterContentPresenter(view: FilterContentView) :ValueHolder<FilterContentView>(view){
    private val tag: String= javaClass.simpleName

    /**
     * Each filter may be null and is passed to the server as is, together with the page index,
     * page size and sort.
     */
    fun loadFilteredContent(type: String?, area: String?, year: String?, genre: String?, pageIndex: Int, pageSize: Int, sort: Int)
    {
        PortalHelper.get().filterByContent(type, area, year, genre, pageIndex, pageSize, sort).bindLifecycle(value.lifecycleTransformer())
            .subscribe(FilterContentObserver(this))
    }

    private class FilterContentObserver(private val outer: FilterContentPresenter) : BaseObserver<FilterByContentResult>() {
            override fun onNext(t: FilterByContentResult) {
                super.onNext(t)
                // When data is null, null is given to isListNotEmpty, so whether a missing body
                // counts as empty depends on that helper.
                if (t.data?.assetList.isListNotEmpty()) {
                    outer.value.onContentLoaded(t.data)
                } else {
                    outer.value.onContentEmpty()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Errors are mapped with "eb2", "500", "500".
                outer.value.onContentFailed(e.resolveErrorCode("eb2",  "500",  "500"))
            }
    }


    }
