package com.module.event

class StopWhenPlayVoiceLiveEvent
