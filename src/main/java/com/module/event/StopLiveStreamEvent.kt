package com.module.event

class StopLiveStreamEvent
