package com.module.event

class ClosePersonalEvent
