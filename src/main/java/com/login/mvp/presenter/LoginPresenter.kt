package com.login.mvp.presenter

typealias LoginPresenter = com.login.presenter.LoginPresenter
