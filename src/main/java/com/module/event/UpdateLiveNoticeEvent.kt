package com.module.event

class UpdateLiveNoticeEvent
