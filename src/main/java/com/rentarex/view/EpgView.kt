package com.rentarex.view

import com.rentarex.result.EpgData
import com.trello.rxlifecycle3.LifecycleTransformer

interface EpgView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun onEpgLoaded(data: EpgData?, extra: String?)
    fun onEpgFailed(code: String, extra: String?)
}
