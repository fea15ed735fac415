package com.module.event

class ToStartPlayBackEvent(var channelCode: String?)
