package com.module.event

class AdLoadCompleteEvent
