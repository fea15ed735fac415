package com.rentarex.callback

typealias DeviceTagCallback = com.rentarex.view.HeartBeatView
