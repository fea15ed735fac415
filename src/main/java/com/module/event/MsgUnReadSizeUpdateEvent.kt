package com.module.event

class MsgUnReadSizeUpdateEvent
