package com.rentarex.view

import com.rentarex.result.GiftDaysData
import com.trello.rxlifecycle3.LifecycleTransformer

interface BindEmailGiftView {
    fun <T> lifecycleTransformer(): LifecycleTransformer<T>
    fun showGifts(data: GiftDaysData)
    fun showError(code: String)
}
