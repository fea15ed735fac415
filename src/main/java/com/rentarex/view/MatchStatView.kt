package com.rentarex.view

import com.rentarex.result.MatchStatData
import com.trello.rxlifecycle3.LifecycleTransformer

interface MatchStatView {
    val lifecycleTransformer: LifecycleTransformer<*>
    fun showMatchStat(data: MatchStatData?)
    fun showError(code: String)
}
