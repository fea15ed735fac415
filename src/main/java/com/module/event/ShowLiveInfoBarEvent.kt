package com.module.event

class ShowLiveInfoBarEvent
