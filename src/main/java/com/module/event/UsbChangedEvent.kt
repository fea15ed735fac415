package com.module.event

class UsbChangedEvent
