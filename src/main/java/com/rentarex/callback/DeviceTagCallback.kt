package com.rentarex.callback

/** A heartbeat/session failure listener (PortalManager.setHeartBeatFailListener) under the home screens' name. */
typealias DeviceTagCallback = com.rentarex.view.HeartBeatView
