/*
 * Searches for assets related to one piece of content, paged by offset and count, and shows the
 * result data only when its asset list has entries. An empty asset list is reported as the error
 * "portal100022" instead of showing an empty page. Stream errors are turned into a code by
 * resolveErrorCode.
 */
package com.rentarex.presenter

import com.rentarex.api2.PortalHelper
import com.rentarex.observer.BaseObserver
import com.rentarex.result.SearchByContentResult
import com.rentarex.rx.bindLifecycle
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.resolveErrorCode
import com.rentarex.view.SearchByContentView

class SearchByContentPresenter(view: SearchByContentView) : ValueHolder<SearchByContentView>(view) {
    private val className = javaClass.simpleName

    fun searchByContent(type: String, contentId: String, offset: Int, count: Int, assetTypeS: Int) {
        PortalHelper.api
                .searchByContent(type, contentId, offset, count, assetTypeS)
                .bindLifecycle(value.lifecycleTransformer)
                .subscribe(
                        object : BaseObserver<SearchByContentResult>() {
                            override fun onNext(result: SearchByContentResult) {
                                super.onNext(result)
                                // A reply with one or more assets goes to showSearchByContent with
                                // the whole data object, not just the list.
                                if (!isListEmpty(result.data.assetList)) {
                                    value.showSearchByContent(result.data)
                                } else {
                                    value.showError("portal100022")
                                }
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                val error = e.resolveErrorCode("eb2", "500", "500")
                                value.showError(error)
                            }
                        }
                )
    }
}
