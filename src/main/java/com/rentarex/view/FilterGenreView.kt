package com.rentarex.view

import com.rentarex.result.FilterGenreResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface FilterGenreView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onGenreLoaded(result: FilterGenreResult)
    fun onGenreFailed(code: String)
}
