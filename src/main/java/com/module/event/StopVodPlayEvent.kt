package com.module.event

class StopVodPlayEvent
