package com.module.event

class RequestLiveColumnSuccessEvent
