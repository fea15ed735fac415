package com.module.account.contract.password.reset

typealias ResetPasswordView = com.module.account.contract.emailcode.ResetPasswordView
typealias ResetPasswordBasePresenter = com.module.account.contract.emailcode.ResetPasswordBasePresenter
