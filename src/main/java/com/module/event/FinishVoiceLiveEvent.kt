package com.module.event

class FinishVoiceLiveEvent
