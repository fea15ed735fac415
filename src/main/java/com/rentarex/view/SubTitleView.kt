package com.rentarex.view

import com.rentarex.bean.SubTitleResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface SubTitleView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onSubTitleSuccess(result: SubTitleResult, programId: String)
    fun onSubTitleError(code: String)
}
