package com.rentarex.callback

import com.rentarex.result.GetColumnContentsResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface ColumnContentsCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onColumnContents(result: GetColumnContentsResult, type: Int)
    fun onColumnContentsFail(errCode: String, type: Int, empty: Boolean)
}
