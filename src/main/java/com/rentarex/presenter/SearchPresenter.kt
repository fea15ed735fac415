package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.SearchCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.SearchROrPResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/**
 * Searches programmes, people or resources by keyword (searchResourceOrPerson). Type "1" answers
 * with the programme list (page 1, then more pages), "3" with people, "4" with resources, any
 * other type with the whole answer.
 */
class SearchPresenter(view: SearchCallback) : ValueHolder<SearchCallback>(view) {

    fun search(keyword: String, type: String?, page: Int, pageSize: Int) {
        PortalHelper.get().searchROrP(keyword, type, page, pageSize)
            .bindLifecycle(value.bindLifecycle())
            .subscribe(object : BaseObserver<SearchROrPResult>() {
                override fun onNext(t: SearchROrPResult) {
                    super.onNext(t)
                    val data = t.data
                    when {
                        type == "3" -> value.onPersonSearchResult(data?.personResult, keyword, type)
                        type == "4" -> value.onResourceSearchResult(data?.resourceResult, keyword, type)
                        type == "1" -> {
                            val programs = data?.programResult?.programList ?: mutableListOf()
                            if (page <= 1) value.onAssetListResult(programs, page, keyword, type)
                            else value.onAssetListMoreResult(programs, page, keyword, type)
                        }
                        data != null -> value.onSearchDataResult(data, keyword, type)
                    }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    value.onSearchError(throwable.resolveErrorCode("eb2", "500", "500"), keyword, type)
                }
            })
    }
}
