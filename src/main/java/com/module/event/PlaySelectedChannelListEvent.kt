package com.module.event

class PlaySelectedChannelListEvent
