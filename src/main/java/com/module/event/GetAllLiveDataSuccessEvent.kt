package com.module.event

class GetAllLiveDataSuccessEvent(var columnId: Int)
