package com.rentarex.callback

import com.rentarex.result.GetLiveDataResult
import com.trello.rxlifecycle3.LifecycleTransformer

interface EpgDataListener {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showLiveData(result: GetLiveDataResult, channelType: Int)
    fun showLiveDataError(code: String, channelType: Int)
}
