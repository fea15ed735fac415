package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.callback.SearchCallback
import com.rentarex.observer.BaseObserver
import com.rentarex.result.SearchROrPResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.resolveErrorCode

/**
 * Searches resources or persons (searchResourceOrPerson): type "3" answers with the persons, "4"
 * with the resources, "1" with the programmes (a first page or a further one), others whole.
 */
class SearchPresenter(view: SearchCallback) : ValueHolder<SearchCallback>(view) {

    fun search(keyword: String, type: String, page: Int, pageSize: Int) {
        PortalHelper.get().searchROrP(keyword, type, page, pageSize)
            .bindLifecycle(value.bindLifecycle<SearchROrPResult>())
            .subscribe(object : BaseObserver<SearchROrPResult>() {
                override fun onNext(t: SearchROrPResult) {
                    super.onNext(t)
                    val data = t.data
                    when (type) {
                        "3" -> value.onPersonSearchResult(data?.personResult, keyword, type)
                        "4" -> value.onResourceSearchResult(data?.resourceResult, keyword, type)
                        "1" -> {
                            val list = data?.programResult?.programList ?: mutableListOf()
                            if (page <= 1) value.onAssetListResult(list, page, keyword, type)
                            else value.onAssetListMoreResult(list, page, keyword, type)
                        }
                        else -> data?.let { value.onSearchDataResult(it, keyword, type) }
                    }
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    value.onSearchError(resolveErrorCode(throwable, "eb2", "500", "500"), keyword, type)
                }
            })
    }
}
