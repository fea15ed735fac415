package com.norvanex.bean

/** The time service's answer: server time in milliseconds. */
class ServerTime(var timestamp: Long = 0)
