package com.rentarex.callback

import com.rentarex.result.GiftDaysData

/** The line config (ConfigRequest) and the bound account's gift days (BindInfoRequest). */
interface ResultCallback : SlbInfoCallback {
    fun onGiftDaysSuccess(giftDaysData: GiftDaysData)
    fun onGiftDaysFail(errCode: String)
}
