package com.brivotra.account.presenter.purchase

typealias PackagePresenter = com.brivotra.account.presenter.PackagePresenter
