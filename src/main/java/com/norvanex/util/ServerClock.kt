package com.norvanex.util

typealias ServerClock = com.norvanex.task.TimeClock
