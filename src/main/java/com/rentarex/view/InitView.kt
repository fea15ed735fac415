package com.rentarex.view


interface InitView {
    fun showInitSuccess()
    fun showInitError(code: String)
}
