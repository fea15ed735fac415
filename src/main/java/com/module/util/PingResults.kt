package com.module.util

typealias PingResult = OneUrlTotalPingResult
