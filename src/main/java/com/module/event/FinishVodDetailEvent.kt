package com.module.event

class FinishVodDetailEvent
