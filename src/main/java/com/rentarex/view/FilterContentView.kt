package com.rentarex.view

import com.rentarex.result.FilterByContentResultData
import com.trello.rxlifecycle3.LifecycleTransformer

interface FilterContentView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onContentLoaded(data: FilterByContentResultData)
    fun onContentEmpty()
    fun onContentFailed(code: String)
}
