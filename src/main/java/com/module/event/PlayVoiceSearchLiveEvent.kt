package com.module.event

class PlayVoiceSearchLiveEvent(var channelCode: String?)
