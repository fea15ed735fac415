package com.rentarex.view

import com.rentarex.callback.EmailCallback

/** EmailCallback under the names the e-mail login uses. */
interface SendEmailCodeView : EmailCallback {
    fun onSendCodeSuccess()
    fun onSendCodeFailed(errCode: String)

    override fun onSendSuccess() = onSendCodeSuccess()
    override fun onSendFailed(errCode: String) = onSendCodeFailed(errCode)
}
