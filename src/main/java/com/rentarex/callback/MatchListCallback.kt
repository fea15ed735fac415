package com.rentarex.callback

import com.rentarex.result.ShelveMatchList
import com.trello.rxlifecycle3.LifecycleTransformer

/** The view of MatchApi: the leagues shown as the match shelf. */
interface MatchListCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun showMatchList(matchList: ShelveMatchList?)
    fun onRequestFailed(errCode: String)
}
