package com.rentarex.callback

import com.rentarex.result.GetColumnContentsResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface DataCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>?
    fun onColumnContentsResult(result: GetColumnContentsResult, columnId: Int)
    fun onColumnContentsError(code: String, columnId: Int, empty: Boolean)
}
