package com.module.event

class TimeChangedEvent
