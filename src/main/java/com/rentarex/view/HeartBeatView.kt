package com.rentarex.view


interface HeartBeatView {
    fun onHeartBeatError(code: String)
}
