package com.module.login.contract.activity

interface ActivityBindContract {
    interface ActivityBindView

    interface ActivityBindPresenterContract {
        fun onCreate()
        fun onDestroy()
    }
}
