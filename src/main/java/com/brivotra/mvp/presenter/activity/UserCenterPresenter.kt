package com.brivotra.mvp.presenter.activity

typealias UserCenterPresenter = com.brivotra.account.presenter.SearchPresenter
