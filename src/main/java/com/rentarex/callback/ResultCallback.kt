package com.rentarex.callback

import com.rentarex.result.GiftDaysData
import com.trello.rxlifecycle3.LifecycleTransformer

/** The gift days of binding the account (BindInfoRequest). */
interface ResultCallback {
    fun <T> bindLifecycle(): LifecycleTransformer<T>
    fun onGiftDaysSuccess(giftDaysData: GiftDaysData)
    fun onGiftDaysFail(errCode: String)
}
