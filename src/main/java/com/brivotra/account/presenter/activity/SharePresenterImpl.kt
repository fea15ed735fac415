package com.brivotra.account.presenter.activity

typealias SharePresenterImpl = com.brivotra.account.presenter.SharePresenter
