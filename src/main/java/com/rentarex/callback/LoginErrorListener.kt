package com.rentarex.callback

interface LoginErrorListener {
    fun onLoginError(errCode: String)
}
