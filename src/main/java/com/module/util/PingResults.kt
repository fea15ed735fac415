package com.module.util

typealias PingLineResult = PingResult2
typealias PingResult = OneUrlTotalPingResult
