package com.brivotra.mvp.presenter.fragment

typealias SettingsPresenter = com.brivotra.presenter.SettingsPresenter
