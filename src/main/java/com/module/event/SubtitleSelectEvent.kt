package com.module.event

class SubtitleSelectEvent
