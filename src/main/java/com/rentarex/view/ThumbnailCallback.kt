package com.rentarex.view

import com.rentarex.result.ThumbnailResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface ThumbnailCallback {
    fun <T> lifecycleProvider(): LifecycleTransformer<T>
    fun onThumbnailLoaded(result: ThumbnailResult)
    fun onThumbnailUnavailable()
}
