package com.module.account.contract.emailverify

typealias EmailVerifyView = com.module.mvp.contract.account.EmailVerifyContract.IView
