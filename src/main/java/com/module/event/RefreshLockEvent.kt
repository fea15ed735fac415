package com.module.event

class RefreshLockEvent(var isLocked: Boolean)
