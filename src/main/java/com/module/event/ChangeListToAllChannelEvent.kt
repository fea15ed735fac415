package com.module.event

class ChangeListToAllChannelEvent
