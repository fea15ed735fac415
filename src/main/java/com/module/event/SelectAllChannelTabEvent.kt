package com.module.event

class SelectAllChannelTabEvent
