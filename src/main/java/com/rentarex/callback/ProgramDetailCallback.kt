package com.rentarex.callback

import com.rentarex.result.GetItemDataResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface ProgramDetailCallback {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showItemData(result: GetItemDataResult)
    fun showError(code: String)
}
