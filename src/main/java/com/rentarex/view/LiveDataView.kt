package com.rentarex.view

import com.rentarex.result.GetLiveDataResultData
import com.trello.rxlifecycle3.LifecycleTransformer

interface LiveDataView {
    val lifecycleTransformer: LifecycleTransformer<*>
    fun showLiveData(data: GetLiveDataResultData?)
    fun showError(code: String)
}
