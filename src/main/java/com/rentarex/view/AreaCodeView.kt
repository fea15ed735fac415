package com.rentarex.view

import com.rentarex.result.GetAreaCodeResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface AreaCodeView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showAreaCodes(result: GetAreaCodeResult)
    fun showError(code: String)
}
