package com.rentarex.view


interface PreInstallAuthView {
    fun showSuccess()
    fun showError(code: String)
}
