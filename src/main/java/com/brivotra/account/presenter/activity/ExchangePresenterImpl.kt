package com.brivotra.account.presenter.activity

typealias ExchangePresenterImpl = com.brivotra.account.presenter.OrderInfoPresenter
