package com.module.login.contract.activity

interface ActivityAuthContract {
    interface ActivityAuthView

    interface ActivityAuthPresenterContract {
        fun onCreate()
        fun onDestroy()
    }
}
