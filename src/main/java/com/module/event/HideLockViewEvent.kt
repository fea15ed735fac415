package com.module.event

class HideLockViewEvent
