package com.module.event

class LockMonitorEvent<T>(var channel: T, var isLocked: Boolean)
