package com.module.event

class PreAllLiveDataEvent(var columnId: Int)
