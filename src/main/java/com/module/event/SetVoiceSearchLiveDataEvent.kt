package com.module.event

class SetVoiceSearchLiveDataEvent
