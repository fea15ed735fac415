package com.brivotra.mvp.presenter.content

typealias SubscribePresenter = com.brivotra.presenter.SubscribePresenter
