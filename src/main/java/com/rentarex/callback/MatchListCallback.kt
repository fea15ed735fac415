package com.rentarex.callback

import com.rentarex.result.ShelveMatchList
import com.trello.rxlifecycle3.LifecycleTransformer

interface MatchListCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun showMatchList(list: ShelveMatchList?)
    fun onRequestFailed(code: String)
}
