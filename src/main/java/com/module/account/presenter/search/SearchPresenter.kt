package com.module.account.presenter.search

typealias SearchPresenter = com.module.account.presenter.SearchPresenter
