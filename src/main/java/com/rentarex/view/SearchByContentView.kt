package com.rentarex.view

import com.rentarex.result.SearchByContentResultData
import com.trello.rxlifecycle3.LifecycleTransformer

interface SearchByContentView {
    val lifecycleTransformer: LifecycleTransformer<*>
    fun showSearchByContent(data: SearchByContentResultData)
    fun showError(code: String)
}
