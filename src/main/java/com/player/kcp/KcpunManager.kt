package com.player.kcp

/** KcpSource's spelling of KcptunManager. */
typealias KcpunManager = KcptunManager
